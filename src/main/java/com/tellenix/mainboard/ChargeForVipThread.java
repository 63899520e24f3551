/*
 * Submits a VIP charge request to the server over a raw socket on port 10047, then reports the
 * outcome to PayActivity by posting a Message whose what code comes from the reply. run stores the
 * new socket in activity.socket and loads the saved UserAccount. For one fixed user name it posts
 * a code at once. Otherwise it sends a '#'-joined request built from the account and
 * activity.pendingText, reads the reply once, cuts it at the first "@@" and matches it against
 * fixed tokens.
 */
package com.tellenix.mainboard;

import android.os.Message;

import com.tellenix.account.model.UserAccount;
import com.tellenix.exam.ExamUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 向服务器提交VIP充值请求的线程
 */

class ChargeForVipThread extends Thread {
    final PayActivity activity;

    ChargeForVipThread(PayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // One Message is obtained per run and sent at most once; each branch only sets its what
        // code before sending.
        Message msg = Message.obtain();
        try {
            activity.socket = new Socket();
            InetSocketAddress socketAddress = new InetSocketAddress(ExamUtil.serverIp, 10047);
            // Waits up to 3000 ms; a timeout or refused connection throws IOException and ends in
            // code 4.
            activity.socket.connect(socketAddress, 3000);
            if (activity.socket.isConnected()) {
                byte[] recvbuf = new byte[1100];
                PrintWriter pw = new PrintWriter(activity.socket.getOutputStream());
                InputStream reader = activity.socket.getInputStream();
                UserAccount account = UserAccount.getInstance().load(activity);
                // For this exact user name no request is sent and code 5 is posted.
                if (account.userName.compareTo("guestJiJinXiaoShou") == 0) {
                    msg.what = 5;
                    activity.handler.sendMessage(msg);
                } else {
                    // Fields after the fixed prefix are user name, password, phone id and the
                    // pending charge text, in that order.
                    String value = "#E@V#E@R#S@T#A@RCHARGEFORVIP#" + account.userName + "#" + account.password + "#" + account.phoneId + "#" + activity.pendingText;
                    pw.write(value);
                    pw.flush();
                    // A single read puts whatever bytes are available into recvbuf, up to 1100;
                    // the rest stay zero.
                    reader.read(recvbuf);
                    activity.socket.close();
                    String recvStr = new String(recvbuf);
                    // 应答以 "@@" 结尾
                    int index = 0;
                    // Finds the first "@@" terminator; the loop stops at index 1099 so
                    // recvbuf[index + 1] stays inside the buffer. E.g. the reply "RIGHTRESULT@@"
                    // stops at index 11 and leaves "RIGHTRESULT".
                    while (recvbuf[index] != '@' || recvbuf[index + 1] != '@') {
                        if (++index >= 1099)
                            break;
                    }
                    recvStr = recvStr.substring(0, index);
                    reader.close();

                    // Codes: 0 success, 1 invalid user, 2 already VIP, 3 invalid charge id, 6
                    // thirty-day card, 7 thirty-day card already used; any other reply posts
                    // nothing.
                    if (recvStr.compareTo("RIGHTRESULT") == 0) {
                        msg.what = 0;
                        activity.handler.sendMessage(msg);
                    } else if (recvStr.compareTo("INVALIDUSER") == 0) {
                        msg.what = 1;
                        activity.handler.sendMessage(msg);
                    } else if (recvStr.compareTo("BEENVIPUSER") == 0) {
                        msg.what = 2;
                        activity.handler.sendMessage(msg);
                    } else if (recvStr.compareTo("INVALIDCHARGEID") == 0) {
                        msg.what = 3;
                        activity.handler.sendMessage(msg);
                    } else if (recvStr.compareTo("THIRTYCARD") == 0) {
                        msg.what = 6;
                        activity.handler.sendMessage(msg);
                    } else if (recvStr.compareTo("BEENTHIRTYCARD") == 0) {
                        msg.what = 7;              //您已使用过30天卡
                        activity.handler.sendMessage(msg);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            msg.what = 4;
            activity.handler.sendMessage(msg);
        }
    }
}
