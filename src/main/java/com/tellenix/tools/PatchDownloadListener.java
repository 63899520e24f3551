/*
 * Reacts to FTP status for the chapter-info download. On the success status or the disconnect
 * status it loads chapters into CategoryManager from the local file, but only if that file exists.
 * The file-missing status is logged.
 */
package com.tellenix.tools;

import com.tellenix.exam.ExamUtil;
import com.tellenix.util.LogUtil;

import java.io.File;

class PatchDownloadListener implements DownloadCallback {
	PatchDownloadTask patchDownloadTask;

	PatchDownloadListener(PatchDownloadTask task) {
		this.patchDownloadTask = task;
	}

	@Override
	public void onDownloadProgress(String status, long bytesWritten, File outputFile) {
		if (status.equals("ftp文件下载成功") || status.equals("ftp断开连接")) {
			File file = new File(ExamUtil.currentStoragePath + ExamUtil.chapterInfoFileName);
			if (file.exists()) {
				CategoryManager.getInstance().loadChaptersFromFile(file);
			}
		} else if (status.equals("ftp上文件不存在")) {
			LogUtil.logError("lsxlsxlslxlsx Load success", status);
		}
	}
}
