// Placeholder (GUIDE §2.8): replaced by issue 16.
package com.tellenix.tools;

import android.content.Context;

public class UpdateDialog {
	public UpdateDialog(Context context) {
	}

	public void show(String message, String buttonText, ConfirmCallback callback) {
	}

	public void setMax(int max) {
	}

	public void setCancelable(boolean cancelable) {
	}

	public void setProgress(int progress) {
	}

	public void incrementProgress(int diff) {
	}

	public void dismiss() {
	}
}
