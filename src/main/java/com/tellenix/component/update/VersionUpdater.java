package com.tellenix.component.update;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.tellenix.account.model.UserAccount;
import com.tellenix.exam.ExamUtil;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.DialogCallback;
import com.tellenix.tools.MessageDialog;
import com.tellenix.util.VersionUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 软件更新：向服务器查询最新版本号（VERSION），与本机版本不同时提示到应用市场更新
 */
public class VersionUpdater implements Runnable {

	private Context context;

	public VersionUpdater(Context context) {
		this.context = context;
	}

	/**
	 * Starts the check on a new thread, because run() opens a socket and blocks on the network.
	 */
	public void checkUpdate() {
		new Thread(this).start();
	}

	/**
	 * Runs off the UI thread and always posts a result to the UI thread: the server's version
	 * text, or null when connecting, sending or reading failed.
	 */
	@Override
	public void run() {
		String version = null;
		Socket socket = new Socket();
		try {
			socket.connect(new InetSocketAddress(ExamUtil.serverIp, 10047), 3000);
			UserAccount userAccount = UserAccount.getInstance().load(context);
			PrintWriter writer = new PrintWriter(socket.getOutputStream());
			writer.write("#E@V#E@R#S@T#A@RVERSION#" + userAccount.userName + "#" + userAccount.password + "#"
					+ userAccount.phoneId);
			writer.flush();
			BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			StringBuffer sb = new StringBuffer();
			// Reads until the server closes the connection. Line breaks are dropped when the lines
			// are joined.
			for (String line; (line = reader.readLine()) != null;) {
				sb.append(line);
			}
			socket.close();
			// Every "@@" is removed. The rest is compared with the local version name.
			version = sb.toString().replace("@@", "");
		} catch (Exception e) {
			e.printStackTrace();
			try {
				socket.close();
			} catch (Exception closeError) {
				closeError.printStackTrace();
			}
		}
		// The context must be an Activity, or the cast below throws. The final copy lets the inner
		// Runnable capture the value.
		final String serverVersion = version;
		((Activity) context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showResult(serverVersion);
			}
		});
	}

	/**
	 * null means a network error. An empty reply or one equal to the local version name counts as
	 * up to date. Any other text offers the update.
	 */
	private void showResult(String version) {
		if (version == null) {
			Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		} else if (version.equals("") || version.equals(VersionUtil.getVersionName())) {
			Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
		} else {
			new MessageDialog(context).showTwoButtonMessage("检测到新版本" + version + "，立即更新吗？", "稍后更新", "立即更新",
					new DialogCallback() {
						@Override
						public void onCancel() {
						}

						// 到应用市场更新
						@Override
						public void onConfirm() {
							try {
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								context.startActivity(intent);
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}
}
