/*
 * Click handler for the registration agreement that opens CompassContent with fixed extras for the
 * item, the title and the page key "service", started for a result with request code 0.
 */
package com.tellenix.mainboard;

import android.content.Intent;
import android.view.View;

import com.tellenix.exam.CompassContent;

/**
 * 注册协议点击事件
 */
class RegisterAgreementClickListener implements View.OnClickListener {
    final RegisterActivity registerActivity;

    RegisterAgreementClickListener(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(registerActivity, CompassContent.class);
        intent.putExtra("Item", "用户服务协议");
        intent.putExtra("Title", "注册");
        intent.putExtra("url", "service");
        registerActivity.startActivityForResult(intent, 0);
    }
}
