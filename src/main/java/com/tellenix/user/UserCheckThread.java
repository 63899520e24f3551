package com.tellenix.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.tellenix.account.model.UserAccount;
import com.tellenix.exam.ExamUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 向服务器验证保存的账号：1 通过，2 连不上服务器，3 无此用户，4 账号在其他手机登录
 */
public class UserCheckThread extends Thread {

	private final Activity activity;
	private final Handler handler;

	public UserCheckThread(Activity activity, Handler handler, int mode) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void run() {
		Socket socket = new Socket();
		try {
			// A connect timeout after 3 seconds is reported as 2, like any other I/O error.
			socket.connect(new InetSocketAddress(ExamUtil.serverIp, 10047), 3000);
			PrintWriter writer = new PrintWriter(socket.getOutputStream());
			UserAccount account = UserAccount.getInstance().load(activity);
			// The request has no line terminator. The reply is read until the server closes the
			// connection, and its lines are joined without separators.
			writer.write("#E@V#E@R#S@T#A@RUSERLOGIN#" + account.userName + "#" + account.password + "#" + account.phoneId);
			writer.flush();

			BufferedReader br = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			StringBuffer sb = new StringBuffer();
			String line;
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			socket.close();
			String result = sb.toString();
			// "VIP9" maps to level "9" and "TRUE" to "0". The account is saved before the handler
			// gets 1.
			if (result.equals("TRUE") || result.equals("VIP9")) {
				account.vipLevel = result.equals("VIP9") ? "9" : "0";
				UserAccount.getInstance().saveAccount(account, activity);
				handler.sendEmptyMessage(1);
			} else if (result.equals("NOUSER") || result.equals("FALSE")) {
				handler.sendEmptyMessage(result.equals("NOUSER") ? 3 : 4);
				LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("com.tellenix.ChangeGuest.LOCALBROADCAST"));
			}
		} catch (IOException e) {
			// Reports 2 first, then closes the socket.
			handler.sendEmptyMessage(2);
			e.printStackTrace();
			try {
				socket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}
