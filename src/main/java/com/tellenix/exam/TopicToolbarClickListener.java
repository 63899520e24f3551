/*
 * Forwards a click to TopicActivity.showMoreMenu, passing along the view that was clicked.
 */
package com.tellenix.exam;

import android.view.View;

class TopicToolbarClickListener implements View.OnClickListener {
	final TopicActivity activity;

	TopicToolbarClickListener(TopicActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.showMoreMenu(view);
	}
}
