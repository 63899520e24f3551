package com.tellenix.mainboard;

import com.tellenix.tools.DialogCallback;
import com.tellenix.tools.SyncManager;

// 退出登录前把个人记录同步到云端，MainHandler 收齐各任务的10001后切换为游客
class LogoutSyncCallback implements DialogCallback {

	final MainActivity activity;

	LogoutSyncCallback(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		activity.helper.show("正在同步个人记录...");
		activity.loggingOut = true;
		activity.syncDoneCount = 0;
		// syncAll returns how many tasks were started; the handler counts one 10001 from each.
		activity.syncTaskCount = new SyncManager(activity).syncAll(activity.handler);
		// With nothing to sync, the count is set to 1 and a single 10001 is sent, so the handler
		// still finishes the logout path.
		if (activity.syncTaskCount == 0) {
			// 没有要同步的记录，直接完成
			activity.syncTaskCount = 1;
			activity.handler.sendEmptyMessage(10001);
		}
	}
}
