package com.tellenix.exam;

import android.view.View;
import android.widget.AdapterView;

import com.tellenix.tools.ChapterInfo;
import com.tellenix.tools.DataRequester;
import com.tellenix.video.util.NetworkChecker;

class ChapterSecondItemClickListener implements AdapterView.OnItemClickListener {
	final ChaperTitleSecond activity;

	ChapterSecondItemClickListener(ChaperTitleSecond paramChaperTitleSecond) {
		this.activity = paramChaperTitleSecond;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		activity.selectedItem = activity.itemNames[position];
		ExamUtil.chapterCount = ((ChapterInfo) this.activity.chapterSection.getItems().get(position))
				.getChapterId();
		if (NetworkChecker.isNetworkAvailable(activity.getApplicationContext()) == true) {
			new LoadDatabaseThread(this.activity).start();
			new DataRequester(this.activity).requestUpdate(this.activity.handler);
		} else {
			activity.handler.sendEmptyMessage(10001);
			activity.handler.sendEmptyMessage(10001);
		}

	}
}
