// Placeholder (GUIDE §2.8): replaced by issue 10.
package com.tellenix.mainboard;

import android.webkit.WebChromeClient;

class PersonalCenterChromeClient extends WebChromeClient {
	PersonalCenterChromeClient(PersonalCenter personalCenter) {
	}
}
