/*
 * Reads and writes the single saved account through ExamDatabase, and falls back to a guest
 * account when none is stored. The shared instance holds no data of its own. load builds a fresh
 * object on every call, and each getter calls load again.
 */
package com.tellenix.account.model;

import android.content.ContentValues;
import android.content.Context;

import com.tellenix.data.ExamDatabase;
import com.tellenix.exam.ExamUtil;
import com.tellenix.util.VersionUtil;

/**
 * 当前用户账号，保存在UserInfo表中；未保存账号时为游客
 */
public class UserAccount {

	private static UserAccount instance;

	public String userName;// 用户名（手机号）

	public String password;// 已加密的密码

	public String vipLevel;// "9"为VIP，"0"为普通用户

	public String phoneId;// 设备标识

	public String status;

	public static synchronized UserAccount getInstance() {
		if (instance == null) {
			instance = new UserAccount();
		}
		return instance;
	}

	// 读取当前账号，没有保存的账号时返回游客
	public UserAccount load(Context context) {
		UserAccount account = ExamDatabase.getUserAccount(context);
		if (account == null) {
			account = new UserAccount();
			account.userName = "guestJiJinXiaoShou";
			account.password = "";
			account.vipLevel = "0";
		}
		// Recomputed from the device id on every load, for guests as well as saved accounts, so it
		// is never read back from the table.
		account.phoneId = ExamUtil.md5Hash16(VersionUtil.getDeviceId(context));
		return account;
	}

	// 保存账号，第一次保存时插入UserInfo的第一行
	public void saveAccount(UserAccount account, Context context) {
		// The first save puts in one row that holds only the user name; saveUserAccount then
		// writes the whole account.
		if (ExamDatabase.countUserInfo(context) == 0) {
			ContentValues values = new ContentValues();
			values.put(ExamDatabase.userName, account.userName);
			ExamDatabase.insertUserInfo(values, context);
		}
		ExamDatabase.saveUserAccount(account, context);
	}

	public String getUserName(Context context) {
		return load(context).userName;
	}

	public String getAccountType(Context context) {
		return load(context).vipLevel;
	}

	public String getPhoneId(Context context) {
		return load(context).phoneId;
	}
}
