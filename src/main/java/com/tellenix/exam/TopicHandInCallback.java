/*
 * Dialog callback for handing in a paper. Confirm submits only while the activity's handInPending
 * flag is set, and cancel does nothing.
 */
package com.tellenix.exam;

import com.tellenix.tools.DialogCallback;

class TopicHandInCallback implements DialogCallback {
	final TopicActivity activity;

	TopicHandInCallback(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		if (this.activity.handInPending) {
			this.activity.submitPaper();
			// Clearing the flag after submitting keeps a second confirm from submitting the same
			// paper again.
			this.activity.handInPending = false;
		}
	}

	@Override
	public void onCancel() {
	}
}
