/*
 * Progress callback that carries a status text, a size and the target file.
 */
package com.tellenix.tools;

import java.io.File;

/**
 * FTP下载状态回调，status为FtpManager的状态文字
 */
public interface DownloadCallback {

	void onDownloadProgress(String status, long size, File file);

}
