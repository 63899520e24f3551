/*
 * Dialog callback where both buttons do nothing, used where a message dialog only has to be
 * dismissed.
 */
package com.tellenix.mainboard;

import com.tellenix.tools.DialogCallback;

class EmptyDialogCallback implements DialogCallback {

    final MainHandler mainHandler;

    EmptyDialogCallback(MainHandler mainHandler) {
        this.mainHandler = mainHandler;
    }

    @Override
    public void onCancel() {
        // cancel
    }

    @Override
    public void onConfirm() {
    }

}
