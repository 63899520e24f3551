/*
 * Downloads the list of question numbers for the chapter in ExamUtil.chapterCount on a background
 * thread. It opens a socket to ExamUtil.serverIp and sends one request string built from the
 * stored account and the local database version. It reads the reply until the server closes the
 * stream, checks it, saves it to ExamDatabase and marks the chapter as downloaded in preferences.
 * Each outcome goes to the activity's handler as a message code: 1 before connecting, 3 on
 * success, 5 on a short or malformed reply, and 4 on any I/O error.
 */
package com.tellenix.exam;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tellenix.data.ExamDatabase;
import com.tellenix.account.model.UserAccount;
import com.tellenix.util.LogUtil;
import com.tellenix.util.RegexMatcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

class ExamDownloadThread extends Thread {
    int retryLimit = 1;
    int retryCount = 0;
    final ModelExamActivity activity;

    @Override
public void run() {
        ExamUtil.isSynced = false;
        activity.handler.sendEmptyMessage(1);

        try {
            activity.socket = new Socket();
            // The connect attempt gives up after 3000 ms, and a timeout surfaces as an
            // IOException, which takes the message 4 path.
            activity.socket.connect(new InetSocketAddress(ExamUtil.serverIp, 10047), 3000);
            if (!activity.socket.isConnected()) {
                return;
            }

            PrintWriter writer = new PrintWriter(activity.socket.getOutputStream());
            InputStream inputStream = activity.socket.getInputStream();
            UserAccount account = UserAccount.getInstance().load(activity);
            String version = ExamDatabase.getDataBaseVersion(activity);
            // The request is a single '#'-separated string with no line terminator, and flush
            // pushes it out at once.
            writer.write("#E@V#E@R#S@T#A@RGETFILEFROMNET#" + account.userName + "#" + account.password + "#" + account.phoneId + "#" + ExamUtil.chapterCount + "#" + version);
            writer.flush();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuffer builder = new StringBuffer();

            String line;
            // readLine strips line breaks, so a multi-line reply is joined into one string, and
            // the loop ends only when the server closes its side.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

            //清理输入流
            inputStream.close();
            activity.socket.close();
            String testList = builder.toString().trim();
            LogUtil.logInfo("获取题号：GetDatabaseTestFileThread", testList);
            if (!TextUtils.isEmpty(testList) && testList.length() >= 10) {
                // Only comma-separated runs of 3 to 10 digits pass, for example "1001,1002,1003";
                // anything else is reported with message 5.
                if (!RegexMatcher.matches("^([0-9]{3,10},?)*$", testList)) {
                    activity.handler.sendEmptyMessage(5);
                    return;
                }

                ExamDatabase.saveTestNumberList(activity, ExamUtil.chapterCount, testList);
                SharedPreferences preference = activity.getSharedPreferences(String.valueOf(ExamUtil.chapterCount), Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preference.edit();
                editor.putBoolean("Downloaded", true);
                editor.commit();
                activity.handler.sendEmptyMessage(3);
                if (ExamUtil.isSynced) {
                    activity.handler.sendEmptyMessage(6);
                    ExamUtil.isSynced = false;
                }

            } else {
                activity.handler.sendEmptyMessage(5);
            }
        } catch (IOException e) {
            e.printStackTrace();
            activity.handler.sendEmptyMessage(4);
            try {
                activity.socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

ExamDownloadThread(ModelExamActivity activity) {
    super();
        this.activity = activity;
    }
}
