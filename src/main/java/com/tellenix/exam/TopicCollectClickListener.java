/*
 * Forwards each click to TopicActivity.toggleCollect on the activity given at construction.
 */
package com.tellenix.exam;

import android.view.View;

class TopicCollectClickListener implements View.OnClickListener {
	final TopicActivity activity;

	TopicCollectClickListener(TopicActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.toggleCollect();
	}
}
