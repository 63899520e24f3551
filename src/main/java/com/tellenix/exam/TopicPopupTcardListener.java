/*
 * Opens TcardActivity for a result with request code 0 and dismisses the popup.
 * TcardItemClickListener returns the chosen position under "PostionFromTable".
 */
package com.tellenix.exam;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

class TopicPopupTcardListener implements View.OnClickListener {
	final TopicActivity activity;
	final PopupWindow popup;

	TopicPopupTcardListener(TopicActivity activity, PopupWindow popup) {
		this.activity = activity;
		this.popup = popup;
	}

	public void onClick(View view) {
		Intent intent = new Intent(this.activity, TcardActivity.class);
		this.activity.startActivityForResult(intent, 0);
		this.popup.dismiss();
	}
}
