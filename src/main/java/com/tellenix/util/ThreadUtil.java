/*
 * Runs a Runnable on a new thread for each call, or posts it to the handler held in
 * CustomApplication.mainHandler.
 */
package com.tellenix.util;

import com.tellenix.global.CustomApplication;

/**
 * 这里存放与线程相关的分模块。
 * 
 */
public class ThreadUtil {
    public static void runInBackground(Runnable pRunnableObject) {
        Thread thread = new Thread(pRunnableObject);
        thread.start();
    }

    public static void runOnMainThread(Runnable pRunnableObject) {
        CustomApplication.mainHandler.post(pRunnableObject);

    }
}
