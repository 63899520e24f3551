/*
 * Initializes PlayerUtils for the activity's context if it is not already initialized.
 * initSucceeded is set true first and cleared only when an exception is thrown.
 */
package com.tellenix.video.play;

import com.tellenix.video.util.PlayerUtils;

class StartCheckRunnable implements Runnable {
    final MediaPlayActivity activity;

    StartCheckRunnable(MediaPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.initSucceeded = true;
        try {
            if (!PlayerUtils.isInitialized(activity.context))
                PlayerUtils.initialize(activity.context);
        }
        catch (Exception e) {
            e.printStackTrace();
            activity.initSucceeded = false;
        }
    }
}
