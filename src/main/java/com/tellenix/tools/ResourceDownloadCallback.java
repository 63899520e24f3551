/*
 * HTTP callback for the version-file download started by SyncManager.downloadResources. It keeps
 * ExamUtil.serverResourceVersion in step with the result: success stores the value returned by
 * CategoryManager.refreshVersion, and failure logs and then sets the field to "-1".
 */
package com.tellenix.tools;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.tellenix.exam.ExamUtil;
import com.tellenix.util.LogUtil;

class ResourceDownloadCallback extends RequestCallBack {
	SyncManager syncManager;

	ResourceDownloadCallback(SyncManager syncManager) {
		this.syncManager = syncManager;
	}

	@Override
	public void onFailure(HttpException exception, String strMsg) {
		ExamUtil.serverResourceVersion = "-1";
		LogUtil.logError(exception.toString(), strMsg);
	}

	@Override
	public void onSuccess(ResponseInfo info) {
		// 更新版本
		ExamUtil.serverResourceVersion = CategoryManager.getInstance().refreshVersion();
	}
}
