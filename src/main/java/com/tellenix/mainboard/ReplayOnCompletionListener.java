/*
 * Completion listener that rewinds the finished media player to position 0 with seekTo.
 */
package com.tellenix.mainboard;

import android.media.MediaPlayer;

/* 
 * 重播视频文件
 */
class ReplayOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final ScanActivity scanActivity;

    ReplayOnCompletionListener(ScanActivity scanActivity) {
        this.scanActivity = scanActivity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
    }
}
