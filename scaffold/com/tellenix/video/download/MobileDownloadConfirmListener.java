// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.download;

import com.tellenix.tools.DialogCallback;

class MobileDownloadConfirmListener implements DialogCallback {
	MobileDownloadConfirmListener(DownloadClickListener listener, String videoId) {
	}

	public void onConfirm() {
	}

	public void onCancel() {
	}
}
