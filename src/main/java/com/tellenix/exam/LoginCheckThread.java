/*
 * Checks the saved account against the server over a plain socket on a background thread. On a
 * recognised reply it saves the VIP level and sets the static ModelExamActivity.isLoggedIn flag.
 * The socket is stored in activity.socket, which MoneyCheckThread also assigns. Nothing is posted
 * to a handler, so callers see the outcome only through that flag and the saved account.
 */
package com.tellenix.exam;

import com.tellenix.account.model.UserAccount;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Verifies the saved login with the server and updates the user type
 */
class LoginCheckThread extends Thread {

  final ModelExamActivity activity;

  LoginCheckThread(ModelExamActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    try {
      activity.socket = new Socket();
      activity.socket.connect(new InetSocketAddress(ExamUtil.serverIp, 10047), 3000);
      if (activity.socket.isConnected()) {
        // The reply is read once into 100 bytes, and unread bytes stay zero, so substring(0, 4)
        // never throws. A reply "VIP9" gives "VIP9", while a reply "OK" gives "OK" plus two NUL
        // chars and matches neither check.
        byte[] str = new byte[100];
        PrintWriter writer = new PrintWriter(activity.socket.getOutputStream());
        InputStream in = activity.socket.getInputStream();
        UserAccount account = UserAccount.getInstance().load(activity);
        writer.write("#E@V#E@R#S@T#A@RUSERLOGIN#" + account.userName + "#" + account.password + "#" + account.phoneId);
        writer.flush();
        in.read(str);
        String result = new String(str).substring(0, 4);
        in.close();
        activity.socket.close();
        // "TRUE" stores VIP level "0" and "VIP9" stores "9", each time on a freshly loaded
        // account; any other reply leaves the account and the flag unchanged.
        if (result.equals("TRUE")) {
          account = UserAccount.getInstance().load(activity);
          account.vipLevel = "0";
          UserAccount.getInstance().saveAccount(account, activity);
          ModelExamActivity.isLoggedIn = true;
        }
        if (result.equals("VIP9")) {
          account = UserAccount.getInstance().load(activity);
          account.vipLevel = "9";
          UserAccount.getInstance().saveAccount(account, activity);
          ModelExamActivity.isLoggedIn = true;
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
      try {
        activity.socket.close();
      } catch (IOException e1) {
        e1.printStackTrace();
      }
    }
  }
}
