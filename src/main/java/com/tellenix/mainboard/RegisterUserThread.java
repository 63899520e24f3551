/*
 * Sends a user-registration request over a socket on port 10047 and reports the answer to
 * RegisterActivity's handler. The request joins the fixed prefix, the phone number, the encoded
 * password and a hash of the device id with '#'. The first 13 characters of the reply decide the
 * result: an existing user or a success sets registerSuccess and posts code 1, and anything else
 * posts code 2. Network errors also post code 2 and close the socket.
 */
package com.tellenix.mainboard;

import com.tellenix.util.VersionUtil;
import com.tellenix.exam.ExamUtil;
import com.tellenix.tools.PasswordEncoder;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 发送注册用户名和密码给服务器申请注册
 */
class RegisterUserThread extends Thread {
    final RegisterActivity registerActivity;

    RegisterUserThread(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void run() {
        try {
            registerActivity.socket = new Socket();
            InetSocketAddress socketAddress = new InetSocketAddress(ExamUtil.serverIp, 10047);
            registerActivity.socket.connect(socketAddress, 3000);
            if (registerActivity.socket.isConnected()) {
                // Both expected tokens, "USERHAVEEXIST" and "USERSUCCESSES", are exactly 13
                // characters, which is why substring(0, 13) is taken below.
                final byte[] recvbuf = new byte[100];
                final PrintWriter writer = new PrintWriter(registerActivity.socket.getOutputStream());
                final InputStream inputStream = registerActivity.socket.getInputStream();
                PasswordEncoder encoder = new PasswordEncoder();// 加密密码
                String hash = ExamUtil.md5Hash16(VersionUtil.getDeviceId(registerActivity));
                String request = "#E@V#E@R#S@T#A@RUSERREGISTER#" + registerActivity.phone + "#" + encoder.encode(registerActivity.password) + "#" + hash;
                writer.write(request);
                writer.flush();
                inputStream.read(recvbuf);
                // Unfilled bytes stay zero, so a reply shorter than 13 bytes gives a string with
                // NUL characters that matches neither token and leads to code 2.
                String recvStr = new String(recvbuf).substring(0, 13);
                if (recvStr.equals("USERHAVEEXIST")) {
                    // registerSuccess is written before the message is posted, so it is already
                    // set when code 1 is handled.
                    registerActivity.registerSuccess = false;
                    System.out.printf("failed");
                    registerActivity.handler.sendEmptyMessage(1);

                } else if (recvStr.equals("USERSUCCESSES")) {
                    registerActivity.registerSuccess = true;
                    System.out.printf("sucessful    8888888");
                    registerActivity.handler.sendEmptyMessage(1);
                } else {
                    registerActivity.handler.sendEmptyMessage(2);
                }
                inputStream.close();
                registerActivity.socket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            registerActivity.handler.sendEmptyMessage(2);
            try {
                registerActivity.socket.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
        }
    }
}
