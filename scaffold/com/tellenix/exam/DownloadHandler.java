// Placeholder (GUIDE §2.8): replaced by issue 10.
package com.tellenix.exam;

import android.webkit.DownloadListener;

class DownloadHandler implements DownloadListener {
	DownloadHandler(WebViewBrowser activity) {
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
	}
}
