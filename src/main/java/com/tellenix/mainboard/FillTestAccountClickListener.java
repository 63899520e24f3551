/*
 * Click handler that fills the login screen's account and password fields with a fixed test
 * account.
 */
package com.tellenix.mainboard;

import android.view.View;

class FillTestAccountClickListener implements View.OnClickListener {
	final LoginActivity activity;

	FillTestAccountClickListener(LoginActivity loginActivity) {
		this.activity = loginActivity;
	}

	public void onClick(View v) {
		activity.accountEdit.setText("10000000001");
		activity.passwordEdit.setText("test_password");
	}
}
