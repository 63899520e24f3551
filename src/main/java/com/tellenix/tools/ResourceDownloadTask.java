/*
 * Runnable behind the deprecated downloadResourceArchive that fetches the version file over FTP
 * into currentStoragePath. It creates that directory first when it is absent, and failures are
 * only printed.
 */
package com.tellenix.tools;

import com.tellenix.exam.ExamUtil;

import java.io.File;

class ResourceDownloadTask implements Runnable {
	SyncManager syncManager;

	ResourceDownloadTask(SyncManager syncManager) {
		this.syncManager = syncManager;
	}

	public void run() {
		try {
			if (!new File(ExamUtil.currentStoragePath).exists()) {
				ExamUtil.initStoragePath(syncManager.context);
			}
			FtpManager ftpManager = new FtpManager();
			ftpManager.downloadFile(ExamUtil.versionFilePath, ExamUtil.currentStoragePath, ExamUtil.versionFileName,
					new ResourceDownloadListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
