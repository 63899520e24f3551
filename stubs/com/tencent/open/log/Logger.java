// Stand-in for the Tencent Open SDK's log class (named Logger in com/tencent/open): writes to the Android log.
package com.tencent.open.log;

import android.util.Log;

public class Logger {

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logException(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
