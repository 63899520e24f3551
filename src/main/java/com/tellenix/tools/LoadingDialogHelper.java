/*
 * Keeps at most one LoadingDialog per helper.
 */
package com.tellenix.tools;

import android.content.Context;

/**
 * 加载对话框：显示带文字的LoadingDialog，并查询、关闭它
 */
public class LoadingDialogHelper {

	private Context context;
	private LoadingDialog dialog;

	public LoadingDialogHelper(Context context) {
		this.context = context;
	}

	public void show() {
		// Any dialog still showing is closed first, so repeated calls do not stack dialogs.
		dismiss();
		dialog = LoadingDialog.create(context);
		dialog.show();
	}

	public void show(String message) {
		show();
		dialog.setMessage(message);
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}

	public void dismiss() {
		// Does nothing when no dialog is showing.
		if (isShowing()) {
			dialog.dismiss();
		}
	}
}
