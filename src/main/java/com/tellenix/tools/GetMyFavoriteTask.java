package com.tellenix.tools;

import android.os.AsyncTask;
import android.os.Handler;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabase;
import com.tellenix.exam.ExamUtil;
import com.tellenix.util.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Fetches the full favorite list (type 1) or wrong-set list (type 2) over the socket protocol and
 * replaces the local copy with it.
 */
class GetMyFavoriteTask extends AsyncTask<Integer, Void, Void> {
    final SyncManager host;
    Handler handler;

    public GetMyFavoriteTask(SyncManager host, Handler handler) {
        super();
        this.host = host;
        this.handler = handler;
    }

    @Override
    protected Void doInBackground(Integer... types) {
        try {
            host.socket = new Socket();
            // Only the connect is bounded, at 3000 ms. No read timeout is set here.
            host.socket.connect(new InetSocketAddress(ExamUtil.serverIp, 10047), 3000);// 设置超时连接为3s
            if (host.socket.isConnected()) {
                PrintWriter out = new PrintWriter(host.socket.getOutputStream());
                InputStream in = host.socket.getInputStream();

                String msg = "";
                // Any other type leaves msg empty, so only the credentials are sent.
                if (types[0] == 1) {
                    msg = "#E@V#E@R#S@T#A@RGETMYFAVORITE#";
                } else if (types[0] == 2) {
                    msg = "#E@V#E@R#S@T#A@RGETMYWRONGSET#";
                }
                UserAccount account = UserAccount.getInstance().load(host.context);
                out.write(msg + account.userName + "#" + account.password + "#" + account.phoneId);
                out.flush();
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                StringBuffer sb = new StringBuffer();
                String line;
                // Reads until the server closes its end. Line breaks are dropped, so a multi-line
                // reply is joined into one string.
                while ((line = br.readLine()) != null)
                    sb.append(line);
                String result = sb.toString();
                LogUtil.logInfo("GetUserInfoFromServer", msg + ":" + result);
                in.close();
                host.socket.close();
                // An empty reply leaves the local list untouched. Otherwise the list is cleared
                // and then refilled, so a reply of "12#34#56" becomes exactly the ids 12, 34 and
                // 56.
                if (result.compareTo("") != 0) {
                    String[] array = result.split("#");
                    // Every type other than 1, including unknown ones, takes the wrong-set branch.
                    if (types[0] == 1) {
                        ExamDatabase.clearFavorites(host.context);
                        ExamDatabase.insertFavoriteIds(host.context, array);
                    } else {
                        ExamDatabase.clearWrongSets(host.context);
                        ExamDatabase.insertWrongSetIds(host.context, array);
                    }
                }
            }
            // 10001 is sent on success and on failure, so receivers learn only that the task has
            // ended.
            handler.sendEmptyMessage(10001);
        } catch (Exception e) {// 包括返回内容不是题号时的NumberFormatException
            handler.sendEmptyMessage(10001);
            e.printStackTrace();
        } finally {
            try {
                // On the normal path the socket is already closed, and closing it again has no
                // effect.
                host.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
