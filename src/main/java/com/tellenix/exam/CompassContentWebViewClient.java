/*
 * Loads every link inside the same WebView; returning true tells WebView the app has handled the
 * URL itself.
 */
package com.tellenix.exam;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页内的链接仍在本页面打开
 */
class CompassContentWebViewClient extends WebViewClient {
	final CompassContent activity;

	CompassContentWebViewClient(CompassContent activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
