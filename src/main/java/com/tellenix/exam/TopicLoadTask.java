/*
 * Loads the paper's questions off the UI thread through ExamListLoader and stores them in the
 * static TopicActivity.topics. Back on the UI thread, it either binds them to the topic container
 * or retries with a download. onPreExecute shows the loading dialog that the success path
 * dismisses.
 */
package com.tellenix.exam;

import android.os.AsyncTask;

import java.util.List;

class TopicLoadTask extends AsyncTask {
	private List questions;
	final TopicActivity activity;

	TopicLoadTask(TopicActivity activity) {
		this.activity = activity;
	}

	protected Integer loadQuestions(Integer... params) {
		this.questions = (new ExamListLoader(this.activity)).loadQuestions();
		TopicActivity.topics = this.questions;
		return null;
	}

	protected void applyResult(Integer result) {
		// A null or empty list counts as a failed load and goes to the retry branch.
		if (TopicActivity.topics != null && TopicActivity.topics.size() != 0) {
			TopicActivity.adapter.updateDataCache(this.questions);
			TopicActivity.topicContainer.setAdapter(TopicActivity.adapter);
			TopicActivity.topicContainer.setCircular(false);
			// initViews runs only after the adapter is set, so it sees the bound questions.
			this.activity.initViews();
			if (this.activity.dialogHelper.isShowing()) {
				this.activity.dialogHelper.dismiss();
			}
		} else {
			// fetchAttempts rises after each empty load. At 0 and 1 a TopicFetchTask is started.
			// On the third empty load the activity shows a toast and finishes.
			if (this.activity.fetchAttempts < 2) {
				(new TopicFetchTask(this.activity)).execute(new String[0]);
			} else {
				this.activity.showToast("没有题目显示，请重新登陆下载");
				this.activity.finish();
			}

			++this.activity.fetchAttempts;
		}
	}

	protected Object doInBackground(Object[] params) {
		return this.loadQuestions((Integer[]) params);
	}

	protected void onPostExecute(Object result) {
		this.applyResult((Integer) result);
	}

	protected void onPreExecute() {
		this.activity.dialogHelper.show("拼命加载中...");
	}
}
