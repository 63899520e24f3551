/*
 * Timer task that watches connectivity for MediaPlayActivity. With no available network, it marks
 * the activity disconnected and cancels the progress task. When the network returns after a loss,
 * it schedules a fresh PlaybackProgressTask every second.
 */
package com.tellenix.video.play;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.TimerTask;

/**
 * 检查当前网络状态的定时任务,网络断开时取消进度任务.
 *
 */
class NetworkCheckTask extends TimerTask {
    final MediaPlayActivity activity;

    NetworkCheckTask(MediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            activity.networkConnected = false;
            activity.progressTask.cancel();
            return;
        }
        // 到这里是有网络的
        if (!activity.networkConnected) {
            activity.progressTask = new PlaybackProgressTask(this);
            activity.timer.schedule(activity.progressTask, 0, 1000);
        }
        activity.networkConnected = true;
    }

}
