/*
 * Dialog callback that, on confirm, opens the system dialer prefilled with the stored number
 * through an ACTION_DIAL intent in a new task, so the user still has to press call; cancel does
 * nothing.
 */
package com.tellenix.mainboard;

import android.content.Intent;
import android.net.Uri;

import com.tellenix.tools.DialogCallback;

//确认后拨打指定号码的对话框回调
class DialPhoneCallback implements DialogCallback {

    final RegisterActivity registerActivity;
    final String phone;

    DialPhoneCallback(RegisterActivity registerActivity, String phone) {
        this.registerActivity = registerActivity;
        this.phone = phone;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        // 打开拨号界面
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        registerActivity.startActivity(intent);
    }
}
