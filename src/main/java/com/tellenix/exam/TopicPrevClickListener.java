/*
 * In practiceMode 0 the button flips the static answerMode and refreshes through updateAnswerMode.
 * In every other mode it moves curIndex back by one and shows that position.
 */
package com.tellenix.exam;

import android.view.View;

class TopicPrevClickListener implements View.OnClickListener {
	final TopicActivity activity;

	TopicPrevClickListener(TopicActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (ExamUtil.practiceMode == 0) {
			if (TopicActivity.answerMode) {
				TopicActivity.answerMode = false;
			} else {
				TopicActivity.answerMode = true;
			}

			this.activity.updateAnswerMode();
		} else {
			--TopicActivity.curIndex;
			TopicActivity.topicContainer.showPosition(TopicActivity.curIndex);
		}
	}
}
