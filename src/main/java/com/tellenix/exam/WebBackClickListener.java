/*
 * Back control for the browser screen. It steps back through WebView history and closes the screen
 * once no history remains.
 */
package com.tellenix.exam;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {
	final WebViewBrowser browser;

	WebBackClickListener(WebViewBrowser browser) {
		this.browser = browser;
	}

	@Override
	public void onClick(View v) {
		if (this.browser.webView.canGoBack())
			this.browser.webView.goBack();
		else
			this.browser.finish();
	}
}
