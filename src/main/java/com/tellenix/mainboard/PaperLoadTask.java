/*
 * Builds the two topic lists off the UI thread and then fills page.firstData and page.secondData
 * from them. A loading dialog is shown for the whole load.
 */
package com.tellenix.mainboard;

import android.os.AsyncTask;

import java.util.List;

class PaperLoadTask extends AsyncTask
{
	final PaperrankMainPage page;

	PaperLoadTask(PaperrankMainPage _page)
	{
		page=_page;
	}
	@Override
	protected Object doInBackground(Object... params)
	{

		// Index 0 of this array feeds firstData and index 1 feeds secondData in onPostExecute.
		return new List[] { page.buildItems(0), page.buildItems(1) };
	}

	@Override
	protected void onPostExecute(Object result)
	{

		// 列表数据在界面线程中填入，随即通知列表
		page.firstData.addAll(((List[]) result)[0]);
		page.secondData.addAll(((List[]) result)[1]);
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
