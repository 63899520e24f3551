/*
 * Supplies a fixed list of prebuilt views to a ViewPager. A page's view is added to the container
 * when the page is instantiated and removed when it is destroyed.
 */
package com.tellenix.mainboard;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PagerListAdapter extends PagerAdapter
{
	final PaperrankMainPage page;
	private List views;

	public PagerListAdapter(PaperrankMainPage _page,List views)
	{
		page=_page;
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// The object argument is not used; the view is looked up by position, so the list must
		// keep its order while pages are shown.
		container.removeView((View) views.get(position));

	}

	@Override
	public int getCount()
	{
		return views.size();
	}

	/**
	 * 返回一个对象，这个对象表明了PagerAdapter适配器选择哪个对象放在当前的ViewPager中
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{

		// The view itself is returned as the page key, which is why isViewFromObject can compare
		// by identity.
		container.addView((View) views.get(position), 0);
		return views.get(position);

	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

}
