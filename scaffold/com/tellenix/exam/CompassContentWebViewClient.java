// Placeholder (GUIDE §2.8): replaced by issue 10.
package com.tellenix.exam;

import android.webkit.WebViewClient;

class CompassContentWebViewClient extends WebViewClient {
	CompassContentWebViewClient(CompassContent activity) {
	}
}
