/*
 * Runs a delayed refresh: doInBackground sleeps 4000 ms and returns the activity's paperNames,
 * then onPostExecute, on the UI thread, calls onRefreshComplete on the activity's refresh list.
 */
package com.tellenix.exam;

import android.os.AsyncTask;

class LoadPreviousListTask extends AsyncTask<Void, Void, String[]> {

	final PreviousListActivity_old activity;
	
	LoadPreviousListTask(PreviousListActivity_old activity){
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(String[] result) {
		showResult(result);
	}
	protected void showResult(String[] result) {
		activity.refreshList.onRefreshComplete();
		super.onPostExecute(result);
	}
	protected String[] loadData(Void... params) {
		try {
			// An interrupt ends the wait early, and the names are still returned.
			Thread.sleep(4000);
		} catch (InterruptedException e) {
		}
		return activity.paperNames;
	}
	@Override
	protected String[] doInBackground(Void... params) {
		return loadData(params);
	}
}
