// Placeholder (GUIDE §2.8): replaced by issue 16.
package com.tellenix.mainboard;

import com.tellenix.tools.DialogCallback;

class DownloadResourceCallback implements DialogCallback {
	DownloadResourceCallback(MainActivity activity) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
	}
}
