/*
 * Fetches the test number list for the current chapter count from the server over a socket, off
 * the main thread. onPreExecute shows the activity's loading dialog, and doInBackground runs
 * fetchTopicIds. On a valid reply, fetchTopicIds saves the list through
 * ExamDatabase.saveTestNumberList before returning Success. onPostExecute hides the dialog, then
 * either starts TopicLoadTask on Success or shows a toast and finishes the activity.
 */
package com.tellenix.exam;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.tellenix.data.ExamDatabase;
import com.tellenix.account.model.UserAccount;
import com.tellenix.util.RegexMatcher;
import com.tellenix.util.ToastUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

class TopicFetchTask extends AsyncTask {

    Socket socket;

    int state;

    int counter;

    final TopicActivity activity;

    TopicFetchTask(TopicActivity topicActivity) {
        super();
        this.state = 1;
        this.counter = 0;
        this.activity = topicActivity;
    }

    protected FetchResult fetchTopicIds(String... params) {
        FetchResult result = FetchResult.NetError;
        InputStream in = null;
        try {
            this.socket = new Socket();
            // The 8000 ms timeout set next applies to the reads below; a read that waits longer
            // throws a SocketTimeoutException, which the IOException catch turns into NetError.
            this.socket.connect(new InetSocketAddress(ExamUtil.serverIp, 10047));
            this.socket.setSoTimeout(8000);
            if (this.socket.isConnected()) {
                PrintWriter writer = new PrintWriter(this.socket.getOutputStream());
                in = this.socket.getInputStream();
                UserAccount account = UserAccount.getInstance().load(activity);
                String version = ExamDatabase.getDataBaseVersion(activity);
                // The request is a single string of '#'-separated fields: a fixed command prefix,
                // then the user name, password, phone id, chapter count and local database
                // version, with no line terminator.
                writer.write("#E@V#E@R#S@T#A@RGETFILEFROMNET#" + account.userName + "#" + account.password
                        + "#" + account.phoneId + "#" + ExamUtil.chapterCount + "#" + version);
                writer.flush();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuffer builder = new StringBuffer();
                String line;
                // Reads until the server closes the stream, so the whole reply becomes one string
                // with its line breaks dropped.
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                String response = builder.toString().trim();
                // A reply shorter than 10 characters is NetError; "101,102,103" (11 characters)
                // passes this check, while "101,102" does not.
                if (!TextUtils.isEmpty(response) && response.length() >= 10) {
                    // 返回内容应为逗号分隔的题目编号
                    if (RegexMatcher.matches("^([0-9]{3,10},?)*$", response)) {
                        // A reply of 10 or more characters that fails the pattern leaves result at
                        // its initial NetError, so this method returns only Success or NetError.
                        ExamDatabase.saveTestNumberList(activity, ExamUtil.chapterCount, response);
                        result = FetchResult.Success;
                    }
                } else {
                    result = FetchResult.NetError;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = FetchResult.NetError;
        } finally {
            // The stream and the socket are closed in separate try blocks, so an error closing one
            // still lets the other close.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                if (this.socket != null) {
                    this.socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    protected void onFetchFinished(FetchResult result) {
        activity.dialogHelper.dismiss();
        // Falil and NetError share one branch: a toast, then the activity is finished.
        switch (result) {
            case Success:
                // TopicLoadTask starts only after the fetched list has been saved.
                new TopicLoadTask(activity).execute(new Integer[0]);
                break;
            case Falil:
            case NetError:
                ToastUtil.showToast("\u7F51\u7EDC\u9519\u8BEF\uff0c\u8BF7\u7A0D\u540E\u91CD\u8BD5", Toast.LENGTH_SHORT);
                activity.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchTopicIds((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        onFetchFinished((FetchResult) result);
    }

    @Override
    protected void onPreExecute() {
        activity.dialogHelper.show("\u62FC\u547D\u52A0\u8F7D\u4E2D...");
    }
}
