/*
 * Message handler for MainActivity. It closes the sync dialog, starts update checks, reports
 * timeouts, shows server messages and network errors, and switches the screen to guest mode. It
 * also counts finished sync tasks during logout; once all have reported, it dismisses the helper,
 * broadcasts the guest change, shows guest mode and drops the user's tables.
 */
package com.tellenix.mainboard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Toast;

import com.tellenix.data.ExamDatabase;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.MessageDialog;
import com.tellenix.util.ToastUtil;

class MainHandler extends Handler {


    final MainActivity mainActivity;
    /**
     * Dialog texts and button labels for the network-error and login-elsewhere prompts, kept as
     * fields that the message cases reuse.
     */
    String networkErrorMessage = "亲，资源更新失败，请设置网络连接，保证网络畅通";
    String cancelLabel = "取消";
    String settingsLabel = "设置";
    String loginElsewhereMessage = "亲，该账号在其他手机上登陆了，请重新登陆";
    String laterLabel = "暂不登陆";
    String loginNowLabel = "立即登陆";

    MainHandler(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void handleMessage(Message msg) {

        switch (msg.what) {

            // Sent when syncing ends; progressDialog is a static field on MainActivity.
            case 100:
                // 在同步操作结束后，同步对话框消失
                MainActivity.progressDialog.dismiss();
                break;

            case MainActivity.MSG_NEW_VERSION: {
                // 判断是否需要检查更新
                mainActivity.updater.checkUpdate();
            }
            break;
            case MainActivity.MSG_SERVER_TIMEOUT: {
                Toast.makeText(mainActivity.getApplicationContext(),
                        "服务器超时，请连接网络", Toast.LENGTH_LONG).show();

            }
            break;
            case MainActivity.MSG_SERVER_MESSAGE: {
                // The server message dialog appears only when newMessageFlag is exactly 1; any
                // other value drops the message silently.
                if (mainActivity.newMessageFlag == 1) {

                    MessageDialog messageDialog = new MessageDialog(
                            mainActivity);
                    messageDialog.showMessage(
                            mainActivity.serverMessage,
                            new EmptyDialogCallback(this));
                }
                break;
            }
            case MainActivity.MSG_LOGIN_OK:
                // 重新登录后按保存的VIP等级刷新显示
                mainActivity.refreshUserInfo();
                break;
            // MSG_NO_USER has no body, so it shares the login-elsewhere dialog and then the guest
            // display with MSG_OTHER_PHONE.
            case MainActivity.MSG_NO_USER:

            case MainActivity.MSG_OTHER_PHONE:
                MessageDialog loginElsewhereDialog = new MessageDialog(
                        mainActivity);
                loginElsewhereDialog.showTwoButtonMessage(loginElsewhereMessage, laterLabel,
                        loginNowLabel, new OpenLoginCallback(this));
                // falls through to switch the display to the guest state
            case MainActivity.MSG_SHOW_GUEST: {
                // Resets the header, name, avatar and table icons to guest defaults, removes the
                // compound drawables, relabels the log-off view as account login and reveals the
                // register area.
                mainActivity.accountTitle.setText("Guest");
                mainActivity.nameView.setText("Guest");
                mainActivity.topPicView.setImageResource(R.drawable.user_head_icon);
                mainActivity.tableIconView.setImageResource(R.drawable.user_head_icon);

                mainActivity.nameView.setCompoundDrawables(null, null, null, null);
                // 同时修改右上角头像后面的帐号显示
                mainActivity.accountTitle.setCompoundDrawables(null, null, null, null);
                mainActivity.logOffView.setText("账号登录");
                mainActivity.registerLayout.setVisibility(View.VISIBLE);
                mainActivity.miniNotification.loadAd();
                break;
            }
            case MainActivity.MSG_NETWORK_ERROR:
                MessageDialog networkErrorDialog = new MessageDialog(
                        mainActivity);
                networkErrorDialog.showTwoButtonMessage(networkErrorMessage, cancelLabel,
                        settingsLabel, new OpenSettingsCallback(this));
                break;
            case MainActivity.MSG_NO_DATABASE:
                Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.no_database), Toast.LENGTH_SHORT).show();
                break;
            // Each finished sync task sends 10001. The logout completion runs only when the done
            // count equals a positive task count (for example 3 of 3) and a logout is in progress,
            // so a task count of 0 never triggers it.
            case 10001: {

                mainActivity.syncDoneCount++;

                if (mainActivity.syncDoneCount == mainActivity.syncTaskCount && mainActivity.syncTaskCount > 0) {
                    if (mainActivity.loggingOut) {
                        if (mainActivity.helper.isShowing()) {

                        }
                        mainActivity.helper.dismiss();
                        // loggingOut is cleared here so that any later 10001 cannot repeat the
                        // completion.
                        mainActivity.loggingOut = false;

                        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mainActivity);
                        broadcastManager.sendBroadcast(new Intent("com.tellenix.ChangeGuest.LOCALBROADCAST"));
                        // This goes through the message queue, so the guest display is applied
                        // after this message has been handled.
                        mainActivity.handler.sendEmptyMessage(MainActivity.MSG_SHOW_GUEST);
                        ToastUtil.showToast("上传成功。", Toast.LENGTH_SHORT);
                        // after show result,we must drop database about
                        // current user.
                        ExamDatabase.dropUserTables(mainActivity);
                    }
                }
                break;
            }

        }
    }
}
