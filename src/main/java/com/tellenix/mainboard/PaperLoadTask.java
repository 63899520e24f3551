package com.tellenix.mainboard;

import android.os.AsyncTask;

class PaperLoadTask extends AsyncTask
{
	final PaperrankMainPage page;

	PaperLoadTask(PaperrankMainPage _page)
	{
		page=_page;
	}
	@Override
	protected Object doInBackground(Object... arg0)
	{

		page.firstData.addAll(page.buildItems(0));
		page.secondData.addAll(page.buildItems(1));
		return null;
	}

	@Override
	protected void onPostExecute(Object result)
	{

		
		page.firstAdapter.notifyDataSetChanged();
		page.secondAdapter.notifyDataSetChanged();

		page.helper.dismiss();
	}

	@Override
	protected void onPreExecute()
	{

		page.helper.show("加载中...");
	}
	
}
