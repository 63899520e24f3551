/*
 * Reports the outcome of a QQ share as a toast on ExamDatabaseActivity; success, error and cancel
 * each get their own message.
 */
package com.tellenix.exam;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ分享的结果
 */
class ShareResultListener implements IUiListener {
	final ExamDatabaseActivity activity;

	ShareResultListener(ExamDatabaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete(Object response) {
		activity.showToast("分享成功");
	}

	@Override
	public void onError(UiError error) {
		activity.showToast("分享失败");
	}

	@Override
	public void onCancel() {
		activity.showToast("取消分享");
	}
}
