/*
 * In practiceMode 0 the button hands in the paper through confirmSubmit. A toast refuses this if
 * the paper is already finished or the timer is paused. In other modes it advances curIndex by one
 * and shows that question.
 */
package com.tellenix.exam;

import android.view.View;

class TopicSubmitClickListener implements View.OnClickListener {
	final TopicActivity activity;

	TopicSubmitClickListener(TopicActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (ExamUtil.practiceMode == 0) {
			if (!this.activity.finished) {
				if (!this.activity.timerPaused) {
					this.activity.confirmSubmit();
				} else {
					this.activity.showToast("目前在暂停状态，不能交卷");
				}
			} else {
				this.activity.showToast("己交卷，请退出再次答题");
			}
		} else {
			++TopicActivity.curIndex;
			TopicActivity.topicContainer.showPosition(TopicActivity.curIndex);
		}

	}
}
