/*
 * Login worker thread. It connects to the server on port 10047 with a 3-second timeout and sends a
 * login line holding the account, the encoded password and an md5Hash16 of the device id. It then
 * reads the reply until the server closes the stream. The reply text decides which message code
 * goes to the activity's handler, whether the account is saved, and whether the local guest-change
 * broadcast is sent.
 */
package com.tellenix.mainboard;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tellenix.account.model.UserAccount;
import com.tellenix.exam.ExamUtil;
import com.tellenix.tools.PasswordEncoder;
import com.tellenix.util.LogUtil;
import com.tellenix.util.VersionUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

class LoginRequestThread extends Thread {
    final LoginActivity activity;

    LoginRequestThread(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    public void run() {
        // 使用socket套接字连接到服务器
        try {
            activity.socket = new Socket();
            activity.socket.connect(new InetSocketAddress(ExamUtil.serverIp, 10047), 3000);
            // 客户端向服务器发送登陆请求
            if (activity.socket.isConnected()) {

                PrintWriter displayData = new PrintWriter(activity.socket.getOutputStream());
                InputStream inStream = activity.socket.getInputStream();
                // The same hashed id is sent to the server and stored as the account's phoneId, so
                // later feedback requests carry the identical value.
                String hardwareSerial = ExamUtil.md5Hash16(VersionUtil.getDeviceId(activity));
                PasswordEncoder pe = new PasswordEncoder();
                displayData.write("#E@V#E@R#S@T#A@RUSERLOGIN#" + activity.account + "#" + pe.encode(activity.password) + "#" + hardwareSerial);
                displayData.flush();
                // 响应服务器的登陆数据发送
                BufferedReader bff = new BufferedReader(new InputStreamReader(inStream));
                String line = null;
                StringBuffer buffer = new StringBuffer();
                // readLine returns null only at end of stream, so the reply is complete only after
                // the server closes its side; lines are joined without separators.
                while ((line = bff.readLine()) != null) {
                    buffer.append(line);
                }
                String result = buffer.toString();
                inStream.close();
                activity.socket.close();

                // 保存帐号信息
                UserAccount currentAccount = new UserAccount();
                currentAccount.userName = activity.account;
                currentAccount.password = pe.encode(activity.password);
                currentAccount.phoneId = hardwareSerial;

                LogUtil.logInfo("login result", "Result:" + result);
                // TRUE saves level 0 and sends message 1 without returning; every later check
                // fails for TRUE, so no further message follows.
                if (result.equals("TRUE")) {
                    currentAccount.vipLevel = "0";
                    UserAccount.getInstance().saveAccount(currentAccount, activity);
                    activity.handler.sendEmptyMessage(1);
                }
                // 9表示VIP用户，0表示普通用户
                if (result.equals("VIP9")) {
                    currentAccount.vipLevel = "9";
                    UserAccount.getInstance().saveAccount(currentAccount, activity);
                    activity.handler.sendEmptyMessage(1);
                    return;
                }
                // NOUSER and FALSE each send their own code and broadcast the local ChangeGuest
                // action; NOUSER returns early.
                if (result.equals("NOUSER")) {
                    activity.handler.sendEmptyMessage(3);
                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
                    broadcastManager.sendBroadcast(new Intent("com.tellenix.ChangeGuest.LOCALBROADCAST"));
                    return;
                }
                if (result.equals("FALSE")) {
                    activity.handler.sendEmptyMessage(4);
                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(activity);
                    broadcastManager.sendBroadcast(new Intent("com.tellenix.ChangeGuest.LOCALBROADCAST"));
                } else if (!result.equals("TRUE")) {
                    activity.handler.sendEmptyMessage(2);
                }

            } else {
                activity.handler.sendEmptyMessage(2);
            }
        } catch (IOException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(2);
        }
    }
}
