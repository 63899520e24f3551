/*
 * Callback for the network-error dialog: confirming opens the system Settings screen through
 * Settings.ACTION_SETTINGS so connectivity can be fixed, and cancel does nothing.
 */
package com.tellenix.mainboard;

import android.content.Intent;
import android.provider.Settings;

import com.tellenix.tools.DialogCallback;

class OpenSettingsCallback implements DialogCallback {

    final MainHandler mainHandler;

    OpenSettingsCallback(MainHandler mainHandler) {
        this.mainHandler = mainHandler;
    }

    @Override
    public void onCancel() {
        // cancel
    }

    @Override
    public void onConfirm() {
        Intent i = new Intent(Settings.ACTION_SETTINGS);
        mainHandler.mainActivity.startActivity(i);
    }

}
