/*
 * On click, switches the ViewPager to a fixed tab index and recolours the two tab labels. Index 1
 * gives firstTab #6496d8 and secondTab white, and any other index gives the reverse.
 */
package com.tellenix.mainboard;

import android.graphics.Color;
import android.view.View;

class TabClickListener implements View.OnClickListener
{
	final PaperrankMainPage page;
	private int tabIndex = 0;

	public TabClickListener(PaperrankMainPage _page,int tabIndex)
	{
		page=_page;
		this.tabIndex = tabIndex;
		// The constructor recolours the labels too, so the listener created last decides the
		// colours shown before any click.
		if (this.tabIndex == 1)
		{
			page.firstTab.setTextColor(Color.parseColor("#6496d8"));
			page.secondTab.setTextColor(Color.parseColor("#ffffff"));
			
		}
		else
		{
			page.secondTab.setTextColor(Color.parseColor("#6496d8"));
			page.firstTab.setTextColor(Color.parseColor("#ffffff"));
		}
	}

	@Override
	public void onClick(View v)
	{
		// When the page actually changes, ViewPager also calls its page-change listener's
		// onPageSelected.
		page.viewPager.setCurrentItem(tabIndex);
		if (tabIndex == 1)
		{
			page.firstTab.setTextColor(Color.parseColor("#6496d8"));
			page.secondTab.setTextColor(Color.parseColor("#ffffff"));
		}
		else
		{
			page.secondTab.setTextColor(Color.parseColor("#6496d8"));
			page.firstTab.setTextColor(Color.parseColor("#ffffff"));
		}

	}

}
