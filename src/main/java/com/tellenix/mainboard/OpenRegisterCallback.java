/*
 * Callback for the unknown-user dialog: confirming opens RegisterActivity from the LoginHandler's
 * activity, and cancel leaves the login screen as it is.
 */
package com.tellenix.mainboard;

import android.content.Intent;

import com.tellenix.tools.DialogCallback;

class OpenRegisterCallback implements DialogCallback {
	final LoginHandler loginHandler;

	OpenRegisterCallback(LoginHandler handler) {
		loginHandler = handler;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onConfirm() {
		Intent i = new Intent(loginHandler.activity, RegisterActivity.class);
		loginHandler.activity.startActivity(i);
	}
}
