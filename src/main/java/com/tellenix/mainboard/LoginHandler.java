/*
 * Handles LoginActivity messages. On success it syncs the avatar; if the local answer table exists
 * but has no uploads, it also starts favorites, wrong-set and notes downloads, and otherwise it
 * opens MainActivity with the account and password. Failures show toasts, or two-button dialogs
 * that offer registration or unbinding.
 */
package com.tellenix.mainboard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tellenix.data.ExamDatabase;
import com.tellenix.tools.MessageDialog;
import com.tellenix.tools.SyncManager;

class LoginHandler extends Handler {
	final LoginActivity activity;

	LoginHandler(LoginActivity loginActivity) {
		activity = loginActivity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Counts sync results as they arrive. loginAttempts is static, so the count carries across
		// handler instances; on reaching 3, which matches the three fetch calls made under
		// MSG_SUCCESS, it resets to 0 and MainActivity opens.
		case 10001: {
			LoginActivity.loginAttempts++;
			if (LoginActivity.loginAttempts == 3) {
				LoginActivity.loginAttempts = 0;
				Intent i = new Intent();
				i.putExtra("name", activity.account);
				i.putExtra("password", activity.password);
				i.setClass(activity, MainActivity.class);
				if (activity.helper.isShowing()) {
					activity.helper.dismiss();
				}
				activity.startActivity(i);
				activity.finish();
			}
			break;
		}
		case LoginActivity.MSG_SUCCESS: {
			SyncManager syncManager = new SyncManager(activity);
			// fetchAvatar为同步操作方法
			activity.helper.show("正在同步下载用户数据...");
			syncManager.fetchAvatar();
			// Judge exist of usersAnswer
			boolean isExistTable = false;
			// Both checks must pass: DataBaseTest must exist and must contain the MainTestItem
			// column.
			if (ExamDatabase.tableHasColumn(activity,
					"DataBaseTest","MainTestItem")
					&& ExamDatabase.tableExists(activity, "DataBaseTest")) {
				isExistTable = true;
			}
			// Synchronize when the answer table exists but holds no local
			// answer records
			if (isExistTable
					&& ExamDatabase.countUserInfoUploads(activity) == 0) {
				// Sync only runs when the table exists with zero upload records, so a device with
				// unsent answers skips the download and goes straight to the main screen.
				activity.helper.show("正在同步下载用户数据...");
				// Display synchronize dialog and request download latest users
				// answer from server
				syncManager.fetchFavorites(activity.handler);
				syncManager.fetchWrongSet(activity.handler);
				syncManager.fetchNewNotes(activity.handler);
			} else { 
				// otherwise redirect to MainActivity.
				Intent intent = new Intent();
				intent.putExtra("name", activity.account);
				intent.putExtra("password", activity.password);
				intent.setClass(activity, MainActivity.class);
				if (activity.helper.isShowing()) {
					activity.helper.dismiss();
				}
				activity.startActivity(intent);
				activity.finish();
			}
			break;
		}
		case LoginActivity.MSG_NETWORK_ERROR:
			Toast.makeText(activity.getBaseContext(), "网络连接失败，请设置网络", 1000)
					.show();
			break;
		// Offers registration; confirming opens RegisterActivity through OpenRegisterCallback.
		case LoginActivity.MSG_NO_USER: {
			MessageDialog messageDialog = new MessageDialog(
					activity);
			messageDialog.showTwoButtonMessage("该用户名不存在，请重新注册！", "暂不注册", "马上注册",
					new OpenRegisterCallback(this));
		}
			break;
		// Confirming opens UnbindTelephoneActivity, with the login account passed as the phone
		// number.
		case LoginActivity.MSG_PHONE_CHANGED: {
			MessageDialog messageDialog = new MessageDialog(
					activity);
			messageDialog.showTwoButtonMessage("由于更换了手机，软件需要解绑定",
					"暂不处理", "马上处理", new OpenUnbindCallback(this));
		}
			break;
		// Any other code, including unknown ones, shows the wrong-username-or-password toast.
		default:
			Toast.makeText(activity.getBaseContext(), "错误的用户名或密码", 1000)
					.show();
			break;
		}
	}

}
