/*
 * Dialog callback used when the balance is below 6: confirm opens PayActivity from the handler's
 * activity, and cancel does nothing.
 */
package com.tellenix.exam;

import android.content.Intent;

import com.tellenix.mainboard.PayActivity;
import com.tellenix.tools.DialogCallback;

class ExamPayCallback implements DialogCallback {
    final ExamMessageHandler handler;

    @Override
public void onCancel() { }


    @Override
public void onConfirm() {
        handler.activity.startActivity(new Intent(handler.activity, PayActivity.class));
    }

ExamPayCallback(ExamMessageHandler handler) {
    super();
        this.handler = handler;
    }
}
