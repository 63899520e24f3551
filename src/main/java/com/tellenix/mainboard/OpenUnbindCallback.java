/*
 * Callback for the phone-changed dialog: confirming opens UnbindTelephoneActivity and passes the
 * login account under the TelephoneNum extra, and cancel does nothing.
 */
package com.tellenix.mainboard;

import android.content.Intent;

import com.tellenix.tools.DialogCallback;

class OpenUnbindCallback implements DialogCallback{
	final LoginHandler loginHandler;
	OpenUnbindCallback(LoginHandler loginhandler){
		loginHandler = loginhandler;
	}
	@Override
	public void onCancel(){
		
	}
	@Override
	public void onConfirm(){
		Intent i = new Intent(loginHandler.activity,UnbindTelephoneActivity.class);
		i.putExtra("TelephoneNum", loginHandler.activity.account);
		loginHandler.activity.startActivity(i);
		
	}
}
