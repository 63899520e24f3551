/*
 * Handles the right button of a two-button MessageDialog by calling the stored callback's
 * onConfirm and then dismissing the dialog.
 */
package com.tellenix.tools;

import android.view.View;

class ConfirmClickListener implements android.view.View.OnClickListener {
	final MessageDialog messageDialog;

	ConfirmClickListener(MessageDialog messageDialog) {
		this.messageDialog = messageDialog;
	}

	public void onClick(View v) {
		messageDialog.callback.onConfirm();
		messageDialog.dialog.dismiss();
	}
}
