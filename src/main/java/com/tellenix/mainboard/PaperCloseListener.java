package com.tellenix.mainboard;

import android.view.View;

/**
 * Click handler that finishes the hosting page.
 */
class PaperCloseListener implements View.OnClickListener
{
	final PaperrankMainPage page;
	PaperCloseListener(PaperrankMainPage _page)
	{
		page=_page;
	}
	@Override
	public void onClick(View v)
	{
		page.finish();
	}
	
}
