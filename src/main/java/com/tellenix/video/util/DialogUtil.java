/*
 * Shows a one-button alert. TYPE_ERROR picks the error title and alert icon; any other type gets
 * the info title and icon.
 */
package com.tellenix.video.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 只有确定按钮的提示对话框
 */
public class DialogUtil {

	public static final int TYPE_ERROR = 0;
	public static final int TYPE_INFO = 1;

	public static void showDialog(Context context, String message, int type) {
		// A null button listener still dismisses the dialog when the button is tapped.
		new AlertDialog.Builder(context).setTitle(type == TYPE_ERROR ? "错误" : "提示")
				.setIcon(type == TYPE_ERROR ? android.R.drawable.ic_dialog_alert : android.R.drawable.ic_dialog_info)
				.setMessage(message).setPositiveButton("确定", null).show();
	}
}
