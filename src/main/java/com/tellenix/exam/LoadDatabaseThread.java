/*
 * Downloads the question number list for the current chapter from the exam server on a background
 * thread. Progress goes to the owner's handler as message codes: 1 at start, 3 when the list is
 * saved, 5 when the reply is invalid, 4 when the connection fails, and 6 when a sync happened
 * during the download. The socket is kept on the owner and closed at the end whatever the outcome.
 */
package com.tellenix.exam;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabase;
import com.tellenix.util.LogUtil;
import com.tellenix.util.RegexMatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

class LoadDatabaseThread extends Thread {
	final ChaperTitleSecond owner;
	int retryCount = 1;
	int failureCount = 0;

	LoadDatabaseThread(ChaperTitleSecond owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Cleared here so that the check after saving sees only a sync that happened during this
		// run.
		ExamUtil.isSynced = false;
		this.owner.handler.sendEmptyMessage(1);
		String storageRoot = Environment.getExternalStorageDirectory() + "/";

		// The local path is named after the chapter number, for example chapter 12 gives JJXS_12
		// under the external storage root.
		this.owner.databasePath = storageRoot + "JJXS_" + ExamUtil.chapterCount;
		this.owner.databaseFile = new File(this.owner.databasePath);
		if (!this.owner.databaseFile.getParentFile().exists())
			this.owner.databaseFile.getParentFile().mkdirs();

		InputStream inputstream = null;

		try {
			this.owner.socket = new Socket();
			// connect() has no timeout of its own. The 8 s read timeout that follows makes a
			// stalled reply raise an IOException, which reports message 4.
			this.owner.socket.connect(new InetSocketAddress(
					ExamUtil.serverIp, 10047));
			this.owner.socket.setSoTimeout(8000);
			if (this.owner.socket.isConnected() == true) {
				PrintWriter writer = new PrintWriter(
						this.owner.socket.getOutputStream());
				inputstream = this.owner.socket.getInputStream();

				UserAccount user = UserAccount.getInstance().load(owner);
				String version = ExamDatabase
						.getDataBaseVersion(this.owner);
				// Fields are separated by '#': user name, password, phone id, chapter count and
				// local database version.
				String msg = "#E@V#E@R#S@T#A@RGETFILEFROMNET#" + user.userName + "#"
						+ user.password + "#" + user.phoneId + "#"
						+ ExamUtil.chapterCount + "#" + version;
				writer.write(msg);
				writer.flush();

				BufferedReader br = new BufferedReader(
						new InputStreamReader(inputstream));
				StringBuffer sb = new StringBuffer();
				String line = null;
				// Reads until the server closes the stream. Lines are joined with no separator, so
				// any line breaks in the reply are dropped.
				while ((line = br.readLine()) != null)
					sb.append(line);
				line = sb.toString().trim();
				LogUtil.logInfo("获取题号：GetDatabaseTestFileThread", line);
				// Accepts only replies of at least 10 characters made of 3 to 10 digit groups,
				// each optionally followed by a comma. For example, "1001,1002,1003" passes and is
				// saved, while "12,34" fails and sends 5.
				if ((!TextUtils.isEmpty(line)) && (line.length() >= 10)) {
					boolean reg = RegexMatcher.matches(
							"^([0-9]{3,10},?)*$", line);
					if (!reg) {
						this.owner.handler.sendEmptyMessage(5);
						return;
					}

					if (line.compareTo("") != 0) {
						ExamDatabase.saveTestNumberList(
								this.owner, ExamUtil.chapterCount, line);
						// Sets a "Downloaded" flag in preferences named by the chapter number.
						SharedPreferences spf = this.owner
								.getSharedPreferences(
										String.valueOf(ExamUtil.chapterCount),
										Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = spf.edit();
						editor.putBoolean("Downloaded", true);
						editor.commit();
						this.owner.handler.sendEmptyMessage(3);
					} else {
						this.owner.handler.sendEmptyMessage(5);
					}

					if (ExamUtil.isSynced) {
						this.owner.handler.sendEmptyMessage(6);
						ExamUtil.isSynced = false;
					}

				} else {
					this.owner.handler.sendEmptyMessage(5);
				}

			} else {
				this.owner.handler.sendEmptyMessage(4);
			}
		} catch (IOException ie) {
			ie.printStackTrace();
			this.owner.handler.sendEmptyMessage(4);
		} finally {
			try {
				if (inputstream != null) {
					inputstream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (this.owner.socket != null)
					this.owner.socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
