/*
 * Keeps each link the page follows inside the same WebView by loading it there and reporting it
 * handled.
 */
package com.tellenix.exam;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {
	final WebViewBrowser browser;

	BrowserWebViewClient(WebViewBrowser browser) {
		this.browser = browser;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		view.loadUrl(url);
		return true;
	}
}
