/*
 * On click, closes the popup first and then asks the activity to confirm redoing the paper through
 * confirmRedo.
 */
package com.tellenix.exam;

import android.view.View;
import android.widget.PopupWindow;

class TopicPopupRedoListener implements View.OnClickListener {
	final TopicActivity activity;
	final PopupWindow popup;

	TopicPopupRedoListener(TopicActivity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	public void onClick(View view) {
		this.popup.dismiss();
		this.activity.confirmRedo();
	}
}
