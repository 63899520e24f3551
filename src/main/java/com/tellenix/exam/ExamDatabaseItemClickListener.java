/*
 * Opens the section list for the clicked chapter, passing its ChapterInfo as an extra.
 */
package com.tellenix.exam;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tellenix.tools.ChapterInfo;

class ExamDatabaseItemClickListener implements AdapterView.OnItemClickListener {
	final ExamDatabaseActivity activity;

	ExamDatabaseItemClickListener(ExamDatabaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 打开该章的小节列表
		Intent intent = new Intent(activity, ChaperTitleSecond.class);
		// position indexes the static ExamDatabaseActivity.sections list directly, so that list
		// must be in the same order as the rows shown.
		intent.putExtra(ChaperTitleSecond.SECTION_KEY, (ChapterInfo) ExamDatabaseActivity.sections.get(position));
		activity.startActivity(intent);
	}
}
