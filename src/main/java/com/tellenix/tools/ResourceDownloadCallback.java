package com.tellenix.tools;

import com.a.a.d.c_2;
import com.a.a.e.a.d;
import com.a.a.e.h;
import com.tellenix.exam.ExamUtil;
import com.tellenix.util.LogUtil;

class ResourceDownloadCallback extends d {
	SyncManager syncManager;

	ResourceDownloadCallback(SyncManager syncManager) {
		this.syncManager = syncManager;
	}

	@Override
	public void a(c_2 exception, String strMsg) {
		ExamUtil.lastCategoryId = "-1";
		LogUtil.logError(exception.toString(), strMsg);
	}

	@Override
	public void a(h info) {
		// 更新版本
		ExamUtil.lastCategoryId = CategoryManager.getInstance().refreshVersion();
	}
}
