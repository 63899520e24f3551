package com.tellenix.tools;

import java.io.File;

/**
 * FTP上传状态回调，status为FtpManager的状态文字
 */
public interface TransferCallback {

	/**
	 * On upload success, size is the total bytes sent. Connection and disconnect statuses pass 0
	 * and a null file.
	 */
	void onTransfer(String status, long size, File file);

}
