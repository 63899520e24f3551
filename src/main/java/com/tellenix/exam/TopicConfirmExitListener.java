/*
 * On click, sets RESULT_OK without a data intent and then finishes the TopicActivity, returning
 * that result to its caller.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.view.View;

class TopicConfirmExitListener implements View.OnClickListener {
	final TopicActivity activity;

	TopicConfirmExitListener(TopicActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.setResult(Activity.RESULT_OK);
		this.activity.finish();
	}
}
