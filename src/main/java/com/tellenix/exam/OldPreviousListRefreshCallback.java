/*
 * Starts a new LoadPreviousListTask on every refresh; an AsyncTask instance can be executed only
 * once, so one is created per call.
 */
package com.tellenix.exam;

import com.tellenix.tools.RefreshCallback;

class OldPreviousListRefreshCallback implements RefreshCallback{

	final PreviousListActivity_old activity;
	
	OldPreviousListRefreshCallback(PreviousListActivity_old activity){
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		new LoadPreviousListTask(activity).execute();
	}
}
