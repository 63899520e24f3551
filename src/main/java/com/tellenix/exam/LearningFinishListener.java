/*
 * Click listener that closes the learning progress screen by calling finish on it.
 */
package com.tellenix.exam;

import android.view.View;

class LearningFinishListener implements View.OnClickListener {
    final LearningProcess process;

    @Override
public void onClick(View v) {
        process.finish();
    }

LearningFinishListener(LearningProcess process) {
    super();
        this.process = process;
    }
}
