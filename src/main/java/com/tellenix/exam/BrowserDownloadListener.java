package com.tellenix.exam;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

/**
 * 网页中的下载交给系统打开
 */
class BrowserDownloadListener implements DownloadListener {
	final WebViewBrowser activity;

	BrowserDownloadListener(WebViewBrowser activity) {
		this.activity = activity;
	}

	@Override
	public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
		// Only the URL is used. Whatever app handles ACTION_VIEW for it takes over the download.
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
