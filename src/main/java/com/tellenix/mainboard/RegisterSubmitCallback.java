/*
 * Confirm handler for the registration dialog: saves the phone number, the encoded password,
 * status "0" and ExamUtil.md5Hash16 of the device id as the local account. It then closes the
 * register screen and opens LoginActivity. Cancel does nothing.
 */
package com.tellenix.mainboard;

import android.content.Intent;

import com.tellenix.account.model.UserAccount;
import com.tellenix.exam.ExamUtil;
import com.tellenix.tools.DialogCallback;
import com.tellenix.tools.PasswordEncoder;
import com.tellenix.util.VersionUtil;

class RegisterSubmitCallback implements DialogCallback {

    final RegisterActivity registerActivity;

    RegisterSubmitCallback(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        UserAccount account = new UserAccount();// 准备登陆账号
        PasswordEncoder encoder = new PasswordEncoder();// 加密密码
        String hash = ExamUtil.md5Hash16(VersionUtil
                .getDeviceId(registerActivity));
        account.userName = registerActivity.phone;
        account.password = encoder
                .encode(registerActivity.password);
        account.status = "0";
        // RegisterUserThread sends the same hash of the device id, so the saved phoneId matches
        // the value the server received.
        account.phoneId = hash;
        UserAccount.getInstance().saveAccount(account, registerActivity);
        registerActivity.finish();
        // 需要注册保存数据库后再回到登陆界面
        Intent intent = new Intent();
        intent.setClass(registerActivity, LoginActivity.class);
        registerActivity.startActivityForResult(intent, 0);
    }
}
