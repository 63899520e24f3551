package com.tellenix.exam;

import android.view.View;

class WebBackClickListener implements View.OnClickListener {
	final WebViewBrowser browser;

	WebBackClickListener(WebViewBrowser paramWeb) {
		this.browser = paramWeb;
	}

	@Override
	public void onClick(View v) {
		if (this.browser.webView.canGoBack())
			this.browser.webView.goBack();
		else
			this.browser.finish();
	}
}
