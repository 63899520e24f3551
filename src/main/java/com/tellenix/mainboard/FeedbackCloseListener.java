/*
 * Click listener for the feedback screen's back button that finishes FeedbackActivity, returning
 * to the previous screen.
 */
package com.tellenix.mainboard;

import android.view.View;

/*
 * 监听返回按钮事件
 */
class FeedbackCloseListener implements View.OnClickListener {

    final FeedbackActivity feedbackActivity;

    FeedbackCloseListener(FeedbackActivity feedbackActivity) {
        this.feedbackActivity = feedbackActivity;
    }

    @Override
    public void onClick(View v) {
        feedbackActivity.finish();
    }
}
