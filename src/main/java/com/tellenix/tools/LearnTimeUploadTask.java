package com.tellenix.tools;

import android.os.Handler;
import android.util.Log;

import com.tellenix.data.ExamDatabase;
import com.tellenix.data.StudyTimeInfo;
import com.tellenix.exam.ExamUtil;
import com.tellenix.account.model.UserAccount;
import com.tellenix.util.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * Uploads every stored study-time record, opening one socket connection per record. It runs on
 * whichever thread calls run().
 */
class LearnTimeUploadTask implements Runnable {
    final SyncManager host;
    final boolean deleteOnSuccess;
    final Handler handler;

    LearnTimeUploadTask(SyncManager host, boolean deleteOnSuccess,Handler handler) {
        this.host = host;
        this.deleteOnSuccess = deleteOnSuccess;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            List<StudyTimeInfo> list = ExamDatabase.getLearnTimeList(host.context);
            // A fresh socket is needed for each record because each reply is read until the server
            // closes the connection.
            for (int i = 0; i < list.size(); i++) {
                host.socket = new Socket();
                host.socket.connect(new InetSocketAddress(ExamUtil.serverIp, 10047), 3000);
                if (host.socket.isConnected()) {
                    PrintWriter out = new PrintWriter(host.socket.getOutputStream());
                    InputStream in = host.socket.getInputStream();
                    UserAccount account = UserAccount.getInstance().load(host.context);
                    // Field order is user, password, phone id, exercise id, listen id, start, end,
                    // exercise time and listen time, each followed by '#'.
                    out.write("#E@V#E@R#S@T#A@RLEARNTIME#" + account.userName + "#" + account.password + "#" +
                            account.phoneId + "#" + list.get(i).getExerciseId() + "#" +
                            list.get(i).getListenId() + "#" + list.get(i).getStartTime() + "#" +
                            list.get(i).getEndTime() + "#" + list.get(i)
                            .getExerciseTime() + "#" + list.get(i).getListenTime() + "#");
                    out.flush();
                    BufferedReader br = new BufferedReader(new InputStreamReader(in));
                    StringBuffer sb = new StringBuffer();
                    String line;
                    while ((line = br.readLine()) != null)
                        sb.append(line);
                    String result = sb.toString();
                    LogUtil.logInfo("uploadLearnTimeThread", "#E@V#E@R#S@T#A@RLEARNTIME#Socket 结果:" + result);
                    in.close();
                    host.socket.close();
                    // A row is deleted only when the reply is exactly "OK" and deleteOnSuccess is
                    // true. Otherwise it stays stored.
                    if (result.compareTo("OK") == 0 && deleteOnSuccess == true) {
                        // Records whose start and end are both 0 are never deleted, even after an
                        // "OK".
                        if (list.get(i).getStartTime() == 0 && list.get(i).getEndTime() == 0) {
                            continue;
                        }
                        ExamDatabase.deleteLearnTime(host.context, list.get(i).getId());
                        Log.i("DeleteLearnTimeByID", "删除数据库成功");
                    }
                }
            }
        } catch (Exception e) {
            // Any exception stops the remaining records, while rows deleted earlier stay deleted.
            // 10001 is sent only on failure, so a successful run sends nothing.
            if (handler != null)
                handler.sendEmptyMessage(10001);
        } finally {
            try {
                if (host.socket != null)
                    host.socket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
