/*
 * Dialog callback for the login-elsewhere prompt. Confirming opens LoginActivity from the activity
 * held by the MainHandler that created it; cancel does nothing.
 */
package com.tellenix.mainboard;

import android.content.Intent;

import com.tellenix.tools.DialogCallback;

class OpenLoginCallback implements DialogCallback {

    final MainHandler mainHandler;

    OpenLoginCallback(MainHandler mainHandler) {
        this.mainHandler = mainHandler;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onConfirm() {
        Intent i = new Intent(mainHandler.mainActivity, LoginActivity.class);
        mainHandler.mainActivity.startActivity(i);
    }
}
