/*
 * Dialog callback for MainActivity: confirming starts the resource download, and cancelling does
 * nothing.
 */
package com.tellenix.mainboard;

import com.tellenix.tools.DialogCallback;

// 题库资源需要更新时选择“下载”
class DownloadResourceCallback implements DialogCallback {

	final MainActivity activity;

	DownloadResourceCallback(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		activity.startResourceDownload();
	}
}
