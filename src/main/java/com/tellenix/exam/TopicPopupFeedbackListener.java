/*
 * From the settings popup, opens FeedbackActivity over the topic screen and then dismisses the
 * popup. The topic activity is not finished.
 */
package com.tellenix.exam;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.tellenix.mainboard.FeedbackActivity;

class TopicPopupFeedbackListener implements View.OnClickListener {
	final TopicActivity activity;
	final PopupWindow popup;

	TopicPopupFeedbackListener(TopicActivity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	public void onClick(View view) {
		this.activity.startActivity(new Intent(this.activity, FeedbackActivity.class));
		this.popup.dismiss();
	}
}
