package com.tellenix.tools;

import com.a.a.d.c_2;
import com.a.a.e.a.d;
import com.a.a.e.h;
import com.tellenix.util.LogUtil;

class ServerDownloadCallback extends d {
	SyncManager syncManager;

	ServerDownloadCallback(SyncManager syncManager) {
		this.syncManager = syncManager;
	}

	@Override
	public void a(c_2 exception, String strMsg) {
		LogUtil.logError(exception.toString(), strMsg);
	}

	@Override
	public void a(h info) {
		CategoryManager.getInstance().refreshVersion();
	}
}
