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
 * Sends one pending favorite or wrong-set change. params[0] is the payload and params[1] selects
 * the command.
 */
class UploadUserInfoTask extends AsyncTask<String, Void, Void> {
    final SyncManager host;
    Handler handler;

    public UploadUserInfoTask(SyncManager host, Handler handler) {
        super();
        this.host = host;
        this.handler = handler;
    }

    /**
     * params must hold at least two entries. With fewer, the index throws an exception that is not
     * caught here, and no 10001 is sent.
     */
    @Override
    protected Void doInBackground(String... params) {
        try {
            host.socket = new Socket();
            host.socket.connect(new InetSocketAddress(ExamUtil.serverIp, 10047), 3000);// 设置超时连接为3s
            LogUtil.logInfo("UPloadUserInfoToServer", "上传用户信息");
            if (host.socket.isConnected()) {
                PrintWriter out = new PrintWriter(host.socket.getOutputStream());
                InputStream in = host.socket.getInputStream();
                String msg = "";
                // "1" puts a favorite, "2" deletes a favorite, "3" puts a wrong set, "4" deletes a
                // wrong set and "5" puts a right set. Any other value sends no command.
                if (params[1].compareTo("1") == 0) {
                    msg = "#E@V#E@R#S@T#A@RPUTNEWFAVORITE#";
                } else if (params[1].compareTo("2") == 0) {
                    msg = "#E@V#E@R#S@T#A@RDELNEWFAVORITE#";
                } else if (params[1].compareTo("3") == 0) {
                    msg = "#E@V#E@R#S@T#A@RPUTNEWWRONGSET#";
                } else if (params[1].compareTo("4") == 0) {
                    msg = "#E@V#E@R#S@T#A@RDELNEWWRONGSET#";
                } else if (params[1].compareTo("5") == 0) {
                    msg = "#E@V#E@R#S@T#A@RPUTNEWRIGHTSET#";
                }
                LogUtil.logInfo("UploadUserInfoToServer", msg + ":" + params[0]);
                UserAccount account = UserAccount.getInstance().load(host.context);
                out.write(msg + account.userName + "#" + account.password + "#" + account.phoneId + "#" + params[0]);
                out.flush();
                LogUtil.logInfo("UploadUserInfoToServer", "username:" + account.userName + ",tmDeivice:" + account.phoneId);
                BufferedReader br = new BufferedReader(new InputStreamReader(in));
                StringBuffer sb = new StringBuffer();
                String line;
                while ((line = br.readLine()) != null)
                    sb.append(line);
                String result = sb.toString();
                in.close();
                host.socket.close();

                // On "OK" the matching pending entry is cleared: "1" maps to (1,1), "2" to (1,2),
                // "3" to (3,1), "4" to (3,2) and "5" to (4,1). This table must stay in step with
                // the command table above.
                if (result.compareTo("OK") == 0) {
                    if (params[1].compareTo("1") == 0) {
                        ExamDatabase.deleteUserInfoUpload(host.context, 1, 1);
                    } else if (params[1].compareTo("2") == 0) {
                        ExamDatabase.deleteUserInfoUpload(host.context, 1, 2);
                    } else if (params[1].compareTo("3") == 0) {
                        ExamDatabase.deleteUserInfoUpload(host.context, 3, 1);
                    } else if (params[1].compareTo("4") == 0) {
                        ExamDatabase.deleteUserInfoUpload(host.context, 3, 2);
                    } else if (params[1].compareTo("5") == 0) {
                        ExamDatabase.deleteUserInfoUpload(host.context, 4, 1);
                    }
                }
            }
            // Sent whether or not the reply was "OK", so it signals only that the task has ended.
            if (handler != null)
                handler.sendEmptyMessage(10001);
        } catch (IOException e) {
            if (handler != null)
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
