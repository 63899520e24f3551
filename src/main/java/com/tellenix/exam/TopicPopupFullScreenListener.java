/*
 * When the popup's full-screen switch changes, it dismisses the popup and then calls
 * toggleFullScreen. isChecked is not read, so every change calls the toggle.
 */
package com.tellenix.exam;

import android.widget.CompoundButton;
import android.widget.PopupWindow;

class TopicPopupFullScreenListener implements CompoundButton.OnCheckedChangeListener {
	final TopicActivity activity;
	final PopupWindow popup;

	TopicPopupFullScreenListener(TopicActivity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		this.popup.dismiss();
		this.activity.toggleFullScreen();
	}
}
