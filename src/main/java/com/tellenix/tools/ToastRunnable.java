package com.tellenix.tools;

import android.app.Activity;
import android.widget.Toast;

/**
 * Shows message as a long toast. It must run on a thread with a Looper, such as the activity's UI
 * thread.
 */
final class ToastRunnable implements Runnable {
    final Activity activity;
    final String message;

    ToastRunnable(Activity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }
}
