/*
 * Turns FtpManager status strings for the resource download into MainActivity actions. On success
 * it unzips the archive into the storage path and re-checks the data. While downloading it
 * advances the update dialog, and when the connection fails or the remote file is missing it
 * closes the dialog.
 */
package com.tellenix.mainboard;

import android.os.Message;

import com.tellenix.exam.ExamUtil;
import com.tellenix.tools.DownloadCallback;
import com.tellenix.tools.FtpManager;
import com.tellenix.util.LogUtil;

import java.io.File;
import java.io.IOException;

class FtpDownloadListener implements DownloadCallback {
	final DownloadResourceTask downloadTask;
	FtpDownloadListener(DownloadResourceTask downloadTask) {
		this.downloadTask = downloadTask;
	}

	@Override
	public void onDownloadProgress(String stateStr, long currentSize,
			File file) {
		if (stateStr.equals("ftp文件下载成功")) {
			try {// 解压后再初始化题库，同UnzipResourceTask
				FtpManager.unzipFile(ExamUtil.currentStoragePath + "Resource.zip", ExamUtil.currentStoragePath);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// This runs even if unzipping threw, so the activity still re-checks whatever data is
			// present.
			downloadTask.activity.checkDataAndOpen();			
		} else if (stateStr.equals("ftp文件正在下载")) {
			downloadTask.activity.updateDialog.incrementProgress(5);
		} else if (stateStr.equals("ftp断开连接")) {

		} else if (stateStr.equals("ftp连接失败")) {
			downloadTask.activity.updateDialog.dismiss();
			// Files are cleared and the network error is posted only when no picture resources
			// exist; otherwise the existing files are kept.
			if(!downloadTask.activity.hasPictureResources()){
				ExamUtil.clearResourceFiles();
				Message msg = Message.obtain();
				msg.what = MainActivity.MSG_NETWORK_ERROR;
				downloadTask.activity.handler.sendMessage(msg);
			}
				
		} else if (stateStr.equals("ftp上文件不存在")) {
			LogUtil.logError("lsxlsxlslxlsx Load success", stateStr);
			downloadTask.activity.updateDialog.dismiss();

		} else if (stateStr.equals("用户取消操作")) {
			
		}
	}

}
