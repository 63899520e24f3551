/*
 * Handles a tap on a section in the second chapter screen. It records the chosen title and the
 * chapter number, then starts two jobs that both report to the screen's handler: the question-list
 * download and the chapter info fetch. When there is no network, it reports both as done at once.
 */
package com.tellenix.exam;

import android.view.View;
import android.widget.AdapterView;

import com.tellenix.tools.ChapterItem;
import com.tellenix.tools.SyncManager;
import com.tellenix.video.util.NetworkChecker;

class ChapterSecondItemClickListener implements AdapterView.OnItemClickListener {
	final ChaperTitleSecond activity;

	ChapterSecondItemClickListener(ChaperTitleSecond activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		ChaperTitleSecond.finishedSteps = 0;// 每次点击重新等待下载和统计两个完成
		activity.selectedTitle = activity.sectionTitles[position];
		// Stored globally because LoadDatabaseThread and ExamListLoader read ExamUtil.chapterCount
		// to pick the chapter.
		ExamUtil.chapterCount = ((ChapterItem) this.activity.chapterSectionInfo.getItems().get(position))
				.getNumber();
		if (NetworkChecker.isNetworkAvailable(activity.getApplicationContext()) == true) {
			new LoadDatabaseThread(this.activity).start();
			new SyncManager(this.activity).fetchChapterInfo(this.activity.handler);
		} else {
			// One message for each of the two completions that the reset counter above waits for.
			activity.handler.sendEmptyMessage(10001);
			activity.handler.sendEmptyMessage(10001);
		}

	}
}
