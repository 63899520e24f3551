/*
 * Runs on the thread that created it, which is the activity's UI thread, and closes the activity's
 * loading dialog for both list and network-error messages.
 */
package com.tellenix.video;

import android.os.Handler;
import android.os.Message;

import com.tellenix.video.util.DialogUtil;

/**
 * ui线程的handler处理消息
 */
class VideoMessageHandler extends Handler{

    final VideoMainActivity activity;

    VideoMessageHandler(VideoMainActivity videoMainActivity) {
        activity = videoMainActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            case VideoMainActivity.MSG_SHOW_LIST:
                if (activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                }
                break;
            case VideoMainActivity.MSG_NETWORK_ERROR:
                // The network dialog appears only if the loading dialog was still open, so one
                // request shows it at most once.
                if (activity.loadingDialog.isShowing()) {
                    activity.loadingDialog.dismiss();
                    DialogUtil.showDialog(activity, "网络异常，请设置网络!", DialogUtil.TYPE_ERROR);
                }
                break;
            default:
                break;
        }
    }
}
