/*
 * HTTP callback for the products download started by SyncManager.downloadFilesArchive. Success
 * asks CategoryManager to refresh its version, and failure only logs the exception and message
 * without changing any shared state.
 */
package com.tellenix.tools;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.ResponseInfo;
import com.tellenix.util.LogUtil;

class ServerDownloadCallback extends RequestCallBack {
	SyncManager syncManager;

	ServerDownloadCallback(SyncManager syncManager) {
		this.syncManager = syncManager;
	}

	@Override
	public void onFailure(HttpException exception, String strMsg) {
		LogUtil.logError(exception.toString(), strMsg);
	}

	@Override
	public void onSuccess(ResponseInfo info) {
		CategoryManager.getInstance().refreshVersion();
	}
}
