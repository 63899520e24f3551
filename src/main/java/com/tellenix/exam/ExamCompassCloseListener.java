/*
 * Finishes the ExamCompass activity when the view this listener is set on is clicked.
 */
package com.tellenix.exam;

import android.view.View;

class ExamCompassCloseListener implements View.OnClickListener {
	final ExamCompass activity;

	ExamCompassCloseListener(ExamCompass activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
