/*
 * Handles the left button of a two-button MessageDialog by calling the stored callback's onCancel
 * and then dismissing the dialog.
 */
package com.tellenix.tools;

import android.view.View;

class CancelClickListener implements android.view.View.OnClickListener {
	final MessageDialog messageDialog;

	CancelClickListener(MessageDialog messageDialog) {
		this.messageDialog = messageDialog;
	}

	public void onClick(View v) {
		messageDialog.callback.onCancel();
		messageDialog.dialog.dismiss();
	}
}
