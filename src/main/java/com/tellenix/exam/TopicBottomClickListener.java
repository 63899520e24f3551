/*
 * Forwards a click to TopicActivity.showSettingPopup, passing along the view that was clicked.
 */
package com.tellenix.exam;

import android.view.View;

class TopicBottomClickListener implements View.OnClickListener {
	final TopicActivity activity;

	TopicBottomClickListener(TopicActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.showSettingPopup(view);
	}
}
