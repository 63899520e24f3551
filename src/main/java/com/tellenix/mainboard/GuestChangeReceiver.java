/*
 * Replaces the saved account with a guest, then has MainActivity refresh its user display.
 */
package com.tellenix.mainboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellenix.account.model.UserAccount;

/**
 * 账号在其他手机上登录或退出登录后：保存的账号换成游客，主界面显示游客
 */
class GuestChangeReceiver extends BroadcastReceiver {
	final MainActivity activity;

	GuestChangeReceiver(MainActivity _activity) {
		activity = _activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// These are the same guest values as the fallback in UserAccount.load, so the two must be
		// kept in step.
		UserAccount guest = new UserAccount();
		guest.userName = "guestJiJinXiaoShou";
		guest.password = "";
		guest.vipLevel = "0";
		UserAccount.getInstance().saveAccount(guest, activity);
		activity.refreshUserInfo();
	}
}
