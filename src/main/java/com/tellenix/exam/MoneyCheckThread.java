/*
 * Asks the server whether the saved account can afford ExamUtil.chapterCount chapters and stores
 * the returned amount in activity.balance. It then posts what 10 to the activity's handler; an
 * IOException posts 4 instead. Like the login check, it uses the shared activity.socket field.
 */
package com.tellenix.exam;

import android.os.Message;

import com.tellenix.account.model.UserAccount;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Asks the server for the account balance
 */
class MoneyCheckThread extends Thread {

  final ModelExamActivity activity;

  MoneyCheckThread(ModelExamActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    Message msg = Message.obtain();
    try {
      activity.socket = new Socket();
      activity.socket.connect(new InetSocketAddress(ExamUtil.serverIp, 10047), 3000);
      if (activity.socket.isConnected()) {
        byte[] str = new byte[20];
        PrintWriter writer = new PrintWriter(activity.socket.getOutputStream());
        InputStream in = activity.socket.getInputStream();
        UserAccount account = UserAccount.getInstance().load(activity);
        writer.write("#E@V#E@R#S@T#A@RJUDGEENOUGHMONEY#" + account.userName + "#" + account.password + "#" + account.phoneId + "#" + ExamUtil.chapterCount + "#");
        writer.flush();
        in.read(str);
        String result = new String(str);
        System.out.println("Version1111 is " + result);

        // All-zero first three bytes mean nothing arrived; in that case no message is posted at
        // all.
        if (!(str[0] == 0 && str[1] == 0 && str[2] == 0)) {
          // Scans for the "@@" marker. For a reply "120@@", i stops at 3, so money is "120" and
          // balance becomes 120. Without a marker, i stops at 19, one before the buffer end.
          int i = 0;
          // the amount ends at the "@@" marker
          while (!(str[i] == '@' && str[i + 1] == '@')
              && (++i < str.length - 1)) {
          }
          String money = result.substring(0, i);
          activity.balance = Integer.parseInt(money);
          System.out.println("Money is " + money);
          msg.what = 10;
          activity.handler.sendMessage(msg);
          in.close();
          activity.socket.close();
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
      activity.handler.sendEmptyMessage(4);
    }
  }
}
