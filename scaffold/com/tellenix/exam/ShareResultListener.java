// Placeholder (GUIDE §2.8): replaced by issue 7.
package com.tellenix.exam;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareResultListener implements IUiListener {
	ShareResultListener(ExamDatabaseActivity activity) {
	}

	@Override
	public void onComplete(Object response) {
	}

	@Override
	public void onError(UiError error) {
	}

	@Override
	public void onCancel() {
	}
}
