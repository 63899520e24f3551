/*
 * Runs a login check against the exam server on a background thread and reports the result to the
 * activity's handler as a message code. When the network is available it opens a socket, stores it
 * on the activity, sends one '#'-joined request built from the saved account, reads the whole
 * reply until the server closes the stream, and then closes the socket. Replies TRUE and VIP9 set
 * a VIP level of 0 or 9, save the account and post message 1. NOUSER and FALSE post 3 or 4 and
 * send a local broadcast. Connect or I/O failures post 2.
 */
package com.tellenix.exam;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.tellenix.account.model.UserAccount;
import com.tellenix.video.util.NetworkChecker;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

class LoginThread extends Thread {
    final ExamDatabaseActivity activity;

    LoginThread(ExamDatabaseActivity databaseActivity) {
        this.activity = databaseActivity;
    }

    public void run() {
        // With no network the thread ends without posting any message, so the activity gets no
        // reply in that case.
        boolean flag = NetworkChecker.isNetworkAvailable(activity.getApplicationContext());
        if (flag) {
            try {
                activity.socket = new Socket();
                // Connects to port 10047 of the configured server with a 3000 ms timeout; a
                // timeout or refusal throws into the catch below, which posts 2.
                activity.socket.connect(new InetSocketAddress(ExamUtil.serverIp, 10047), 3000);
                boolean flag1 = activity.socket.isConnected();
                if (flag1) {
                    PrintWriter printWriter = new PrintWriter(activity.socket.getOutputStream());
                    InputStream inputStream = activity.socket.getInputStream();
                    UserAccount userAccount = UserAccount.getInstance().load(activity);
                    // The request is a fixed prefix followed by user name, password and phone id,
                    // each separated by '#'; no line terminator is written, and flush pushes the
                    // bytes out before the reply is read.
                    printWriter.write((new StringBuilder("#E@V#E@R#S@T#A@RUSERLOGIN#")).append(userAccount.userName).append("#").append(userAccount.password).append("#").append(userAccount.phoneId).toString());
                    printWriter.flush();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuffer stringBuffer = new StringBuffer();
                    String str1 = null;
                    // readLine returns null only once the server closes its side, so this loop
                    // blocks until then and joins all lines without their line breaks; for
                    // example, replies 'VIP' and '9' on two lines become 'VIP9'.
                    while ((str1 = bufferedReader.readLine()) != null) {
                        stringBuffer.append(str1);
                    }
                    String str2 = stringBuffer.toString();
                    inputStream.close();
                    activity.socket.close();
                    // Comparisons are exact and case-sensitive; a reply matching none of the four
                    // values posts no message at all.
                    boolean flag2 = str2.equals("TRUE");
                    if (flag2) {
                        userAccount.vipLevel = "0";
                        UserAccount.getInstance().saveAccount(userAccount, activity);
                        activity.handler.sendEmptyMessage(1);
                    }
                    boolean flag3 = str2.equals("VIP9");
                    if (flag3) {
                        userAccount.vipLevel = "9";
                        UserAccount.getInstance().saveAccount(userAccount, activity);
                        activity.handler.sendEmptyMessage(1);
                        return;
                    }
                    boolean flag4 = str2.equals("NOUSER");
                    if (flag4) {
                        activity.handler.sendEmptyMessage(3);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast((new Intent("com.tellenix.ChangeGuest.LOCALBROADCAST")));
                        return;
                    }
                    boolean str3 = str2.equals("FALSE");
                    if (str3) {
                        activity.handler.sendEmptyMessage(4);
                        LocalBroadcastManager.getInstance(activity).sendBroadcast((new Intent("com.tellenix.ChangeGuest.LOCALBROADCAST")));
                        return;
                    }
                } else
                    activity.handler.sendEmptyMessage(2);
            } catch (IOException e) {
                // Any failure after the socket is created, including a read error, posts 2 and
                // then tries to close the socket.
                activity.handler.sendEmptyMessage(2);
                e.printStackTrace();
                try {
                    activity.socket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return;
    }
}
