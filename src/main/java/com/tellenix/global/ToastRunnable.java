/*
 * Shows the crash toast from a background thread, first giving that thread the looper that Toast
 * needs.
 */
package com.tellenix.global;

import android.os.Looper;
import android.widget.Toast;

import com.tellenix.util.ToastUtil;

class ToastRunnable implements Runnable {
    final CrashHandler crashHandler;

    ToastRunnable(CrashHandler crashHandler) {
        this.crashHandler = crashHandler;
    }

    public void run() {
        Looper.prepare();
        ToastUtil.showToast("~ 开个小差，马上回来 ~", Toast.LENGTH_LONG);
        Looper.loop();
    }
}
