/*
 * Closes the given popup window on click, but only while it is still showing, so a repeated click
 * does nothing.
 */
package com.tellenix.exam;

import android.view.View;
import android.widget.PopupWindow;

class TopicPopupDismissListener implements View.OnClickListener {
	final TopicActivity activity;
	final PopupWindow popup;

	TopicPopupDismissListener(TopicActivity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	public void onClick(View view) {
		if (this.popup.isShowing()) {
			this.popup.dismiss();
		}

	}
}
