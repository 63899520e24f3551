/*
 * Builds the paper list for the current menu. getCurrentPapers picks a chapter name by comparing
 * ExamUtil.chapterCount with three menu constants. loadPapers then turns that chapter's ExamInfo
 * entries into ExamRecord rows, keeping their order and holding a reference to each source
 * ExamInfo.
 */
package com.tellenix.exam;

import android.content.Context;

import com.tellenix.tools.BaseLoader;
import com.tellenix.tools.CategoryManager;
import com.tellenix.tools.ExamCategory;
import com.tellenix.tools.ExamInfo;

import java.util.ArrayList;
import java.util.List;

public class PaperListLoader extends BaseLoader {
	public PaperListLoader(Context context) {
		super(context);
	}

	public List getCurrentPapers() {
		List list = new ArrayList();
		// A chapterCount that matches none of the three menus returns the empty list made above.
		if (ExamUtil.chapterCount == ExamUtil.menuSimulationTest) {
			list = this.loadPapers(ExamUtil.simulationTestName);
		} else if (ExamUtil.chapterCount == ExamUtil.menuPastYearExam) {
			list = this.loadPapers(ExamUtil.pastYearExamName);
		} else if (ExamUtil.chapterCount == ExamUtil.menuPreExamChallenge) {
			list = this.loadPapers(ExamUtil.preExamChallengeName);
		}

		return list;
	}

	public List loadPapers(String name) {
		ArrayList records = new ArrayList();
		ExamCategory category = CategoryManager.getInstance().findChapter(name);
		// An unknown chapter name yields an empty list, never null.
		if (category != null) {
			List infos = category.getExams();
			int size = infos.size();

			for (int i = 0; i < size; ++i) {
				ExamInfo info = (ExamInfo) infos.get(i);
				ExamRecord record = new ExamRecord();
				record.type = info.getType();
				record.title = info.getName();
				record.stars = info.getStars();
				record.duration = info.getDuration();
				record.info = info;
				records.add(record);
			}
		}

		return records;
	}
}
