/*
 * Runnable that downloads the products file over FTP into the app's private files directory and
 * reports each status to a FilesDownloadListener. It recreates the storage directory first if it
 * is missing, and any exception is only printed.
 */
package com.tellenix.tools;

import com.tellenix.exam.ExamUtil;

import java.io.File;

class FilesDownloadTask implements Runnable {
	SyncManager syncManager;

	FilesDownloadTask(SyncManager syncManager) {
		this.syncManager = syncManager;
	}

	public void run() {
		try {
			if (!new File(ExamUtil.currentStoragePath).exists()) {
				ExamUtil.initStoragePath(syncManager.context);
			}
			FtpManager ftpManager = new FtpManager();
			ftpManager.downloadFile(ExamUtil.productsFilePath, syncManager.context.getFilesDir().getPath() + "/",
					ExamUtil.productsFileName, new FilesDownloadListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
