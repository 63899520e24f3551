/*
 * Timer task that, each time it runs, sends empty message 0 to the activity's player handler only
 * while isPlaying is true.
 */
package com.tellenix.video.play;

import java.util.TimerTask;

/**
 * 播放进度任务，播放中时定时发送消息
 *
 */
class PlaybackProgressTask extends TimerTask {
    final NetworkCheckTask parentTask;

    PlaybackProgressTask(NetworkCheckTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void run() {
        if (parentTask.activity.isPlaying) {
            parentTask.activity.playerHandler.sendEmptyMessage(0);
        }
    }
}
