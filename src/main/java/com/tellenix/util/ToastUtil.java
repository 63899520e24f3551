/*
 * Shows toasts with the application context; showSingleToast reuses one static Toast, so a new
 * call replaces the text and duration of the current one.
 */
package com.tellenix.util;

import android.widget.Toast;

import com.tellenix.global.CustomApplication;

/**
 * Toast提示框
 *
 */
public class ToastUtil {
    public static void showToast(String pContent, int pDuration) {
        Toast.makeText(CustomApplication.appContext, pContent, pDuration).show();
    }

    /**
     * Created by the first showSingleToast call and kept from then on.
     */
    public static Toast toast;

    /**
     * 显示单例的toast，如果显示的时间好几个toast时，只显示最后一个toast
     */
    public static void showSingleToast(String message, int duration) {
        if (toast == null) {
            toast = Toast.makeText(CustomApplication.appContext, message, duration);
        } else {
            toast.setText(message);
            toast.setDuration(duration);
        }

        toast.show();
    }
}
