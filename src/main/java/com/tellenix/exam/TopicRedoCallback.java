/*
 * Confirm handler for a redo. It resets the timer, position, score, unanswered count and finished
 * flag, and asks SyncManager to reset the stored answers for the chapter. It then sets each
 * question's answer for the current mode to "N" and rebinds the adapter, showing the first
 * question afresh.
 */
package com.tellenix.exam;

import android.os.SystemClock;
import android.text.Html;

import com.tellenix.tools.DialogCallback;
import com.tellenix.tools.SyncManager;

class TopicRedoCallback implements DialogCallback {
	final TopicActivity activity;

	TopicRedoCallback(TopicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onConfirm() {
		// A base of the current elapsed time restarts the chronometer display at zero.
		this.activity.usedTimer.setBase(SystemClock.elapsedRealtime());
		TopicActivity.curIndex = 0;
		this.activity.score = 0.0F;
		this.activity.unansweredCount = 0;
		this.activity.finished = false;
		SyncManager syncManager = new SyncManager(this.activity.getBaseContext());
		syncManager.resetAnswers(this.activity.handler, ExamUtil.chapterCount);
		TopicActivity.topicContainer.showPosition(TopicActivity.curIndex);
		int i;
		// Mode 0 clears the test answers and every other mode clears the practice answers, so the
		// other mode's answers stay as they were.
		if (ExamUtil.practiceMode == 0) {
			for (i = 0; i < TopicActivity.topics.size(); ++i) {
				((Question) TopicActivity.topics.get(i)).setTestAnswer("N");
			}
		} else {
			for (i = 0; i < TopicActivity.topics.size(); ++i) {
				((Question) TopicActivity.topics.get(i)).setPracticeAnswer("N");
			}
		}

		TopicActivity.adapter.updateDataCache(TopicActivity.topics);
		TopicActivity.topicContainer.setAdapter(TopicActivity.adapter);
		TopicActivity.topicContainer.setCircular(false);
		this.activity.updateCollectButton();
		// The counter reads 1 out of the total question count, with the 1 shown in color #297be8.
		TopicActivity.paperIdView.setText(Html.fromHtml("<font color=#297be8>1</font>/" + ExamUtil.totalQuestionCount));
	}
}
