// Placeholder (GUIDE §2.8): replaced by issue 10.
package com.tellenix.mainboard;

import android.webkit.DownloadListener;

class PersonalCenterDownloadListener implements DownloadListener {
	PersonalCenterDownloadListener(PersonalCenter personalCenter) {
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
	}
}
