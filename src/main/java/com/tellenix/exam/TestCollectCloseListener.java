/*
 * Finishes the TestCollectActivity it was built with whenever the bound view is clicked.
 */
package com.tellenix.exam;

import android.view.View;

class TestCollectCloseListener implements View.OnClickListener {
	final TestCollectActivity activity;

	TestCollectCloseListener(TestCollectActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.finish();
	}
}
