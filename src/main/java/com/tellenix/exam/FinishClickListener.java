/*
 * Click listener that closes the activity it was built with, by calling finish on it whenever its
 * view is clicked.
 */
package com.tellenix.exam;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final ExamDatabaseActivity activity;

    FinishClickListener(ExamDatabaseActivity databaseActivity) {

        this.activity = databaseActivity;
    }

    public void onClick(View view) {
        activity.finish();

    }
}
