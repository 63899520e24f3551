// Placeholder (GUIDE §2.8): replaced by issue 10.
package com.tellenix.exam;

import android.webkit.WebChromeClient;

class WebChromeHandler extends WebChromeClient {
	WebChromeHandler(WebViewBrowser activity) {
	}
}
