/*
 * Wrappers over android.util.Log, each printing only when its ConfigFlags switch is true.
 */
package com.tellenix.util;

import android.util.Log;

/**
 * 日志打印类
 *
 */
public class LogUtil {

    public static void logInfo(String pTag, String pMessage) {
        if (ConfigFlags.enableInfoLog) {
            Log.i(pTag, pMessage);
        }
    }

    public static void logError(String pTag, String pMessage) {
        if (ConfigFlags.enableErrorLog) {
            Log.e(pTag, pMessage);
        }
    }

    public static void logDebug(String pTag, String pMessage) {
        // Gated by enableDebugOutput; enableDebugLog is not read here.
        if (ConfigFlags.enableDebugOutput) {
            Log.d(pTag, pMessage);
        }
    }

    public static void logWarn(String pTag, String pMessage) {
        if (ConfigFlags.enableWarnLog) {
            Log.w(pTag, pMessage);
        }
    }
}
