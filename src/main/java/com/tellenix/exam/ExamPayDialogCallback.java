/*
 * Dialog callback for the VIP prompt on the category list: confirm launches PayActivity from the
 * listener's activity, and cancel leaves the list unchanged.
 */
package com.tellenix.exam;

import android.content.Intent;

import com.tellenix.mainboard.PayActivity;
import com.tellenix.tools.DialogCallback;

class ExamPayDialogCallback implements DialogCallback {
    final ExamItemClickListener owner;

    @Override
public void onCancel() {}

    @Override
public void onConfirm() {
        owner.activity.startActivity(new Intent(owner.activity, PayActivity.class));
    }

ExamPayDialogCallback(ExamItemClickListener owner) {
    super();
        this.owner = owner;
    }
}
