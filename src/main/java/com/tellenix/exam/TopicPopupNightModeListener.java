/*
 * Copies the night-mode switch state into the static ExamUtil.nightMode and dismisses the popup.
 * It then calls updateNightMode, so the flag is already set when the activity applies it.
 */
package com.tellenix.exam;

import android.widget.CompoundButton;
import android.widget.PopupWindow;

class TopicPopupNightModeListener implements CompoundButton.OnCheckedChangeListener {
	final TopicActivity activity;
	final PopupWindow popup;

	TopicPopupNightModeListener(TopicActivity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			ExamUtil.nightMode = true;
		} else {
			ExamUtil.nightMode = false;
		}

		this.popup.dismiss();
		this.activity.updateNightMode();
	}
}
