package com.tellenix.tools;

import android.os.AsyncTask;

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
 * Same exchange as GetMyFavoriteTask, but for the "new" lists. The reply is stored as one
 * comma-separated string, and no completion message is sent.
 */
class GetNewFavoriteTask extends AsyncTask<Integer, Void, Void> {
    final SyncManager host;

    GetNewFavoriteTask(SyncManager host) {
        super();
        this.host = host;
    }

    @Override
    protected Void doInBackground(Integer... types) {
        try {
            host.socket = new Socket();
            host.socket.connect(new InetSocketAddress(ExamUtil.serverIp, 10047), 3000);// 设置超时连接为3s
            if (host.socket.isConnected()) {
                PrintWriter out = new PrintWriter(host.socket.getOutputStream());
                InputStream in = host.socket.getInputStream();

                String msg = "";
                if (types[0] == 1) {
                    msg = "#E@V#E@R#S@T#A@RGETNEWFAVORITE#";
                } else if (types[0] == 2) {
                    msg = "#E@V#E@R#S@T#A@RGETNEWWRONGSET#";
                }
                UserAccount account = UserAccount.getInstance().load(host.context);
                out.write(msg + account.userName + "#" + account.password + "#" + account.phoneId);
                out.flush();
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = br.readLine()) != null)
                    sb.append(line);
                String result = sb.toString();
                LogUtil.logInfo("GetUserInfoFromServer", msg + ":" + result);
                in.close();
                host.socket.close();
                if (result.compareTo("") != 0) {
                    // "#@@" must be stripped before "#" becomes a comma. For example, "1#2#@@"
                    // turns into "1#2" and then "1,2". In the other order it would give "1,2,@@".
                    result = result.replace("#@@", "");
                    result = result.replace("#", ",");
                    // types[0] is passed through as the kind of list being saved.
                    ExamDatabase.saveTestNetRankList(host.context, types[0], result);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                host.socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
