// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.bean;

import java.util.Date;

public class DownloadRecord {
	public DownloadRecord(String videoId, String title, int progress, String progressText, int status, Date createTime) {
	}

	public int getStatus() {
		return 0;
	}
}
