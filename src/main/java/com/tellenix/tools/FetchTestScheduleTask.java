/*
 * Runnable started by SyncManager.fetchTestSchedule that downloads the signed-in user's saved
 * answers for one category and stores them through saveFetchedAnswers. It brackets the work with
 * handler messages, sending 10000 before the request and 10001 afterwards.
 */
package com.tellenix.tools;

import android.os.Handler;
import android.util.Log;

import com.tellenix.account.model.UserAccount;
import com.tellenix.util.LogUtil;

import java.util.List;

class FetchTestScheduleTask implements Runnable {
	SyncManager syncManager;
	Handler handler;
	int category;

	FetchTestScheduleTask(SyncManager syncManager, Handler handler, int category) {
		this.syncManager = syncManager;
		this.handler = handler;
		this.category = category;
	}

	public void run() {
		try {
			LogUtil.logInfo("GetTestScheduleTask", "start");
			handler.sendEmptyMessage(10000);
			UserAccount user = UserAccount.getInstance().load(syncManager.context);
			// The URL carries the loaded user name, and it carries the category as the chapter id.
			final String url = "http://www.exam-server.example/webq/targetans.jspx?username="
					+ user.userName + "&charpterId=" + category + "&productType=JJXS&kstype=2";

			List answers = SyncManager.restTemplate.getForObject(url, List.class);
			Log.i("GetTestScheduleTask", "获取到的数据：" + answers);
			if (null != answers) {
				// 将获取到的答案写入数据库
				syncManager.saveFetchedAnswers(answers, category);
				Log.i("GetTestScheduleTask", "写入数据库完成");
			}
			handler.sendEmptyMessage(10001);
			Log.i("GetTestScheduleTask", String.valueOf(answers));
		} catch (Exception e) {
			// 10001 is sent on this path as well, so the caller receives it whether the fetch
			// succeeds, returns null, or throws.
			handler.sendEmptyMessage(10001);
			e.printStackTrace();
		}
	}
}
