/*
 * Background job that fetches per-chapter statistics from the exam server and writes them into the
 * local question table. It requests the chapter given by ExamUtil.chapterCount through
 * SyncManager's shared RestTemplate and reads the reply as a Map.
 */
package com.tellenix.tools;

import android.os.Handler;

import com.tellenix.data.ExamDatabase;
import com.tellenix.exam.ExamUtil;
import com.tellenix.util.LogUtil;

import java.util.List;
import java.util.Map;

class FetchChapterInfoTask implements Runnable {
	SyncManager syncManager;
	Handler handler;

	FetchChapterInfoTask(SyncManager syncManager, Handler handler) {
		this.syncManager = syncManager;
		this.handler = handler;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void run() {
		try {
			StringBuilder strBuilder = new StringBuilder();
			strBuilder.append("http://www.exam-server.example/note/charpter/").append(ExamUtil.chapterCount)
					.append(".do?dbType=10047&username=ESGUEST");
			Map result = SyncManager.restTemplate.getForObject(
					strBuilder.toString(), Map.class);
			int code = (Integer) result.get("code");
			// Only code 1 triggers the database update, and the "list" entry is passed on as a raw
			// List.
			if (code == 1) {
				// 对获取到的信息更新数据库
				LogUtil.logError("GetOneCharpterInfoThread", "success");
				ExamDatabase.updateQuestionStats(syncManager.context, (List) result.get("list"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Message 10001 is sent in finally, so the caller is notified after success, after a
			// non-1 code, or after any exception, including a null reply being unboxed.
			handler.sendEmptyMessage(10001);
		}
	}
}
