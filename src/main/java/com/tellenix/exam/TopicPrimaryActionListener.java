package com.tellenix.exam;

import android.view.View;

class TopicPrimaryActionListener implements View.OnClickListener {
	final TopicActivity activity;

	TopicPrimaryActionListener(TopicActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.toggleCollect();
	}
}
