package com.tellenix.exam;

import android.view.View;

class TopicNoteToggleListener implements View.OnClickListener {
	final TopicActivity activity;

	TopicNoteToggleListener(TopicActivity activity) {
		this.activity = activity;
	}

	/**
	 * noteMode is static, so the flip applies to every TopicActivity before this view refreshes.
	 */
	public void onClick(View view) {
		if (TopicActivity.noteMode) {
			TopicActivity.noteMode = false;
		} else {
			TopicActivity.noteMode = true;
		}

		this.activity.updateNoteMode();
	}
}
