/*
 * Dialog callback that, on confirm, starts LoginActivity on top of MainActivity; the cancel button
 * is a no-op.
 */
package com.tellenix.mainboard;

import android.content.Intent;

import com.tellenix.tools.DialogCallback;

class MainGoToLoginCallback implements DialogCallback {
	final MainActivity activity;
	MainGoToLoginCallback(MainActivity mainActivity){
		activity = mainActivity;
	}
	@Override
	public void onCancel() {

	}
	@Override
	public void onConfirm() {
		Intent i = new Intent(activity, LoginActivity.class);				
		activity.startActivity(i);

	}
}
