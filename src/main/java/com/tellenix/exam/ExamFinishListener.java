/*
 * Click listener that closes the model exam activity by calling finish on it.
 */
package com.tellenix.exam;

import android.view.View;

class ExamFinishListener implements View.OnClickListener {
    final ModelExamActivity activity;

    @Override
public void onClick(View v) {
        activity.finish();
    }

ExamFinishListener(ModelExamActivity activity) {
    super();
        this.activity = activity;
    }
}
