/*
 * Writes the answers held in the static TopicActivity.topics through
 * ExamDatabase.saveAnswerResults. Any exception is printed and not rethrown, so the thread running
 * this task is not ended by a failed save.
 */
package com.tellenix.exam;

import com.tellenix.data.ExamDatabase;

class TopicSaveTask implements Runnable {
	final TopicActivity activity;

	TopicSaveTask(TopicActivity activity) {
		this.activity = activity;
	}

	public void run() {
		try {
			ExamDatabase.saveAnswerResults(this.activity.getBaseContext(), TopicActivity.topics);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
