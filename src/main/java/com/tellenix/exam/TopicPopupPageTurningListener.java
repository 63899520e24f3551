/*
 * Copies the page-turning switch state into the static ExamUtil.manualPaging and dismisses the
 * popup. It makes no other call, so the activity is not asked to refresh.
 */
package com.tellenix.exam;

import android.widget.CompoundButton;
import android.widget.PopupWindow;

class TopicPopupPageTurningListener implements CompoundButton.OnCheckedChangeListener {
	final TopicActivity activity;
	final PopupWindow popup;

	TopicPopupPageTurningListener(TopicActivity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked) {
			ExamUtil.manualPaging = true;
		} else {
			ExamUtil.manualPaging = false;
		}

		this.popup.dismiss();
	}
}
