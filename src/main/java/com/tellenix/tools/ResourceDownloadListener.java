/*
 * FTP status callback for ResourceDownloadTask with the same handling as FilesDownloadListener: it
 * refreshes the category version on the success status, logs the file-missing status, and ignores
 * the rest.
 */
package com.tellenix.tools;

import com.tellenix.util.LogUtil;

import java.io.File;

class ResourceDownloadListener implements DownloadCallback {
	ResourceDownloadTask resourceDownloadTask;

	ResourceDownloadListener(ResourceDownloadTask task) {
		this.resourceDownloadTask = task;
	}

	@Override
	public void onDownloadProgress(String status, long bytesWritten, File outputFile) {
		if (status.equals("ftp文件下载成功")) {
			CategoryManager.getInstance().refreshVersion();
		} else if (status.equals("ftp上文件不存在")) {
			LogUtil.logError("lsxlsxlslxlsx Load success", status);
		}
	}
}
