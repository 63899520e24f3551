/*
 * Confirmation callback that cancels the resource update: it sets the shared cancelled flag in
 * ExamUtil, then cancels the activity's running resource download.
 */
package com.tellenix.mainboard;

import com.tellenix.exam.ExamUtil;
import com.tellenix.tools.ConfirmCallback;

class MainConfirmCallback implements ConfirmCallback {
    final MainActivity activity;

    MainConfirmCallback(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onAccept() {
        ExamUtil.resourceUpdateCancelled = true;
        activity.resourceDownload.cancel();
    }
}
