/*
 * Finishes the ChaperTitleSecond activity when the view this listener is set on is clicked.
 */
package com.tellenix.exam;

import android.view.View;

class ChapterSecondBackClickListener implements View.OnClickListener {
	final ChaperTitleSecond activity;

	ChapterSecondBackClickListener(ChaperTitleSecond activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}
}
