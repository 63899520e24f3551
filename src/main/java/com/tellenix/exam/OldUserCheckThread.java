/*
 * Checks the saved login with the server after a paper is picked, then posts a code to the
 * activity's handler. It posts 1 for "TRUE" or "VIP9" after saving VIP level 0 or 9, 3 for
 * "NOUSER" and 4 for "FALSE". It posts 2 when the socket is not connected or any IOException
 * occurs. Codes 1 and 2 both open the paper, so a network failure still lets the user in, while 3
 * and 4 show the re-login prompt. Any other reply posts nothing.
 */
package com.tellenix.exam;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tellenix.account.model.UserAccount;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Verifies the saved login before the selected paper is opened
 */
class OldUserCheckThread extends Thread {

	final PreviousListActivity_old activity;

	OldUserCheckThread(PreviousListActivity_old activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.socket = new Socket();
			activity.socket.connect(
					new InetSocketAddress(ExamUtil.serverIp, 10047), 3000);
			if (activity.socket.isConnected()) {
				PrintWriter writer = new PrintWriter(
						activity.socket.getOutputStream());
				InputStream in = activity.socket.getInputStream();
				UserAccount account = UserAccount.getInstance().load(activity);
				writer.write("#E@V#E@R#S@T#A@RUSERLOGIN#" + account.userName+ "#"+ account.password + "#" + account.phoneId);
				writer.flush();

				// Reads until the server closes the connection and joins the lines with no
				// separator, so the reply must be a single token to match.
				BufferedReader br = new BufferedReader(new InputStreamReader(in));
				StringBuffer sb = new StringBuffer();
				String line;

				while ((line = br.readLine()) != null) {
					sb.append(line);
				}
				String result = sb.toString();
				in.close();
				activity.socket.close();
				if (result.equals("TRUE")) {
					account.vipLevel = "0";
					UserAccount.getInstance().saveAccount(account, activity);
					activity.handler.sendEmptyMessage(1);
				}
				if (result.equals("VIP9")) {
					account.vipLevel = "9";
					UserAccount.getInstance().saveAccount(account, activity);
					activity.handler.sendEmptyMessage(1);
				} else {
					if (result.equals("NOUSER")) {
						activity.mode = ExamUtil.modeSimulated;
						activity.handler.sendEmptyMessage(3);
						LocalBroadcastManager
								.getInstance(activity)
								.sendBroadcast(
										new Intent(
												"com.tellenix.ChangeGuest.LOCALBROADCAST"));
					} else {
						if (result.equals("FALSE")) {
							activity.mode = ExamUtil.modePastYearExam;
							activity.handler.sendEmptyMessage(4);

							LocalBroadcastManager
									.getInstance(activity)
									.sendBroadcast(
											new Intent(
													"com.tellenix.ChangeGuest.LOCALBROADCAST"));
						}
					}
				}
			} else {
				activity.handler.sendEmptyMessage(2);
			}
		} catch (IOException e) {
			// On an IOException the mode switches to challenge mode before code 2 is posted.
			activity.mode = ExamUtil.modeChallenge;
			activity.handler.sendEmptyMessage(2);
			e.printStackTrace();
			try {
				activity.socket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
}
