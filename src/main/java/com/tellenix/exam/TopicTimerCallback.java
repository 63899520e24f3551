package com.tellenix.exam;

import com.tellenix.tools.DialogCallback;

class TopicTimerCallback implements DialogCallback {
	final TopicActivity activity;

	TopicTimerCallback(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		if (this.activity.firstLoad) {
			this.activity.submitPaper();
			this.activity.firstLoad = false;
		}
	}

	@Override
	public void onCancel() {
	}
}
