/*
 * Runnable that fetches the chapter-info file over FTP into currentStoragePath and passes status
 * updates to a PatchDownloadListener. It recreates that directory first if needed, and exceptions
 * are printed and dropped.
 */
package com.tellenix.tools;

import com.tellenix.exam.ExamUtil;

import java.io.File;

class PatchDownloadTask implements Runnable {
	SyncManager syncManager;

	PatchDownloadTask(SyncManager syncManager) {
		this.syncManager = syncManager;
	}

	public void run() {
		try {
			if (!new File(ExamUtil.currentStoragePath).exists()) {
				ExamUtil.initStoragePath(syncManager.context);
			}
			FtpManager ftpManager = new FtpManager();
			ftpManager.downloadFile(ExamUtil.chapterInfoFilePath, ExamUtil.currentStoragePath,
					ExamUtil.chapterInfoFileName, new PatchDownloadListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
