// Placeholder (GUIDE §2.8): replaced by issue 16.
package com.tellenix.mainboard;

import com.tellenix.tools.DialogCallback;

class LogoutSyncCallback implements DialogCallback {
	LogoutSyncCallback(MainActivity activity) {
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
	}
}
