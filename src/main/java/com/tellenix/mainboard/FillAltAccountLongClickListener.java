/*
 * Long-press handler that fills the login form with a second fixed account and password; returning
 * false leaves the long click unconsumed.
 */
package com.tellenix.mainboard;

import android.view.View;

class FillAltAccountLongClickListener implements View.OnLongClickListener {
	final LoginActivity activity;

	FillAltAccountLongClickListener(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public boolean onLongClick(View v) {
		activity.accountEdit.setText("10000000002");
		activity.passwordEdit.setText("test_password");
		return false;
	}
}
