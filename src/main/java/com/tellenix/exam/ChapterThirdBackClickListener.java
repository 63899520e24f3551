/*
 * Back button for the third chapter screen. It hands RESULT_OK to the calling screen and then
 * closes this one.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.view.View;

class ChapterThirdBackClickListener implements View.OnClickListener {
	final ChaperTitleThird activity;

	ChapterThirdBackClickListener(ChaperTitleThird activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(View v) {
        // The result has to be set before finish() so that the caller receives it.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
