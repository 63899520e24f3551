/*
 * Slides the cursor image under the selected tab over 300 ms and recolours the tab labels with the
 * same mapping as TabClickListener. It also writes the selected index to ExamUtil.listFilter.
 * page.selectedTab is the shared state here: it holds the old index until the animation start has
 * been computed.
 */
package com.tellenix.mainboard;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.tellenix.exam.ExamUtil;

public class TabPageChangeListener implements ViewPager.OnPageChangeListener
{
	final PaperrankMainPage page;
	int tabWidth = 0;

	public TabPageChangeListener(PaperrankMainPage _page)
	{
			page=_page;
		// Each tab spans the cursor width plus an offset on both sides, so cursorOffset 20 and
		// cursorWidth 100 give 140 px. The value is computed once, so the page's cursor values
		// must be set before this listener is built.
		tabWidth = page.cursorOffset *2 + page.cursorWidth;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
	}

	@Override
	public void onPageSelected(int position)
	{

		// The start is read from the previous selectedTab before it is overwritten, so with the
		// 140 px example, moving from page 0 to page 1 slides from 0 to 140.
		Animation animation = new TranslateAnimation(tabWidth * page.selectedTab,
					tabWidth * position, 0, 0);
		page.selectedTab = position;
		
			if (page.selectedTab == 1)
			{
				page.firstTab.setTextColor(Color.parseColor("#6496d8"));
				page.secondTab.setTextColor(Color.parseColor("#ffffff"));
				
			}
			else
			{
				page.secondTab.setTextColor(Color.parseColor("#6496d8"));
				page.firstTab.setTextColor(Color.parseColor("#ffffff"));
				
			}
		// Fill-after keeps the cursor at its end position; without it the image snaps back when
		// the animation ends.
		animation.setFillAfter(true);
		animation.setDuration(300);
		page.cursorImage.startAnimation(animation);

		
		// Shares the selected page index with other screens through a static field.
		ExamUtil.listFilter = page.selectedTab;

	}

	@Override
	public void onPageScrollStateChanged(int state)
	{

	}
}
