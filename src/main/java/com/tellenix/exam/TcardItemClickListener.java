/*
 * Handles a click on one answer-card cell. Unless ExamUtil.showGuestShareDialog returns true for
 * this position, it sends the position back under "PostionFromTable" with RESULT_OK and closes the
 * card.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class TcardItemClickListener implements View.OnClickListener {
	final TcardActivity activity;
	final int position;

	TcardItemClickListener(TcardActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	public void onClick(View view) {
		if (!ExamUtil.showGuestShareDialog(this.activity, this.position)) {
			Intent intent = new Intent(this.activity, TopicActivity.class);
			intent.putExtra("PostionFromTable", this.position);
			this.activity.setResult(Activity.RESULT_OK, intent);
			this.activity.finish();
		}
	}
}
