/*
 * Opens RankingByCredit with the current chapter under "MyRankSelectID", but only when
 * ExamUtil.getCategoryIndex gives 2, 3 or 4 for it. In every case the score dialog is dismissed
 * and the topic activity finishes.
 */
package com.tellenix.exam;

import android.content.Intent;
import android.view.View;

class TopicRankingClickListener implements View.OnClickListener {
	final TopicActivity activity;

	TopicRankingClickListener(TopicActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		if (ExamUtil.getCategoryIndex(ExamUtil.chapterCount) == 2 || ExamUtil.getCategoryIndex(ExamUtil.chapterCount) == 3 || ExamUtil.getCategoryIndex(ExamUtil.chapterCount) == 4) {
			Intent intent = new Intent();
			intent.putExtra("MyRankSelectID", ExamUtil.chapterCount);
			intent.setClass(this.activity, RankingByCredit.class);
			this.activity.startActivityForResult(intent, 0);
		}

		this.activity.scoreDialog.dismiss();
		this.activity.finish();
	}
}
