package com.tellenix.exam;

import com.tellenix.tools.DialogCallback;

class TopicHandInCallback implements DialogCallback {
	final TopicActivity activity;

	TopicHandInCallback(TopicActivity activity) {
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
