/*
 * Acts on account check results posted to the chapter practice screen. As the dialog callback, it
 * opens the login screen when the user agrees.
 */
package com.tellenix.exam;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.tellenix.mainboard.LoginActivity;
import com.tellenix.tools.DialogCallback;
import com.tellenix.tools.MessageDialog;

/**
 * 章节练习页面的账号验证结果（LoginThread）：1 验证通过，2 无法连接，3 无此用户，4 在其他手机上登陆
 */
class ExamDatabaseHandler extends Handler implements DialogCallback {
	final ExamDatabaseActivity activity;

	ExamDatabaseHandler(ExamDatabaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Codes 3 and 4 share the same re-login prompt; 1, 2 and any other code are ignored.
		case 3:
		case 4:
			MessageDialog dialog = new MessageDialog(activity);
			dialog.showTwoButtonMessage("亲，该账号在其他手机上登陆了，请重新登陆", "暂不登陆", "立即登陆", this);
			break;
		}
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onConfirm() {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
	}
}
