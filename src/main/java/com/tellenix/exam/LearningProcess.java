package com.tellenix.exam;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.tellenix.data.ExamDatabase;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.CategoryManager;
import com.tellenix.tools.ChapterInfo;
import com.tellenix.tools.ChapterItem;
import com.tellenix.tools.ExamCategory;
import com.tellenix.tools.LoadingDialogHelper;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 学习进度：免费题库每一节的进度、正确率和用时
 */
public class LearningProcess extends Activity {
	LoadingDialogHelper loadingDialog;
	ListView chapterList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.learningprocess);
		((TextView) findViewById(R.id.app_title)).setText("学习进度");
		findViewById(R.id.back_button).setOnClickListener(new LearningFinishListener(this));
		chapterList = (ListView) findViewById(R.id.listviewlearning);
		loadingDialog = new LoadingDialogHelper(this);
		// Chapter data is loaded by a background task, off the UI thread.
		new LearningChapterTask(this).execute();
	}

	// 每节一行：做到第几题/总题数，平均成绩即正确率，累计用时
	ArrayList loadChapterData() {
		ArrayList data = new ArrayList();
		// Entry 0 of the top-level list is the free bank. An empty list throws.
		ExamCategory freeBank = (ExamCategory) CategoryManager.getInstance().getChapters().get(0);
		for (Object section : freeBank.getSections()) {
			for (Object item : ((ChapterInfo) section).getItems()) {
				int number = ((ChapterItem) item).getNumber();
				int seconds = ExamDatabase.getHeapTime(this, number);
				HashMap map = new HashMap();
				map.put("ItemChapter", ((ChapterItem) item).getId());
				// Progress depends on the current practice mode, so exam and practice show
				// different positions.
				map.put("ItemProgress", ExamDatabase.getCurrentIndex(this, number, ExamUtil.practiceMode) + "/"
						+ ExamDatabase.getAllTestNum(this, number));
				map.put("ItemAccurate", ExamDatabase.getAverageCredit(this, number) + "%");
				// The time is stored in seconds, e.g. 125 shows as 2分5秒.
				map.put("ItemTime", seconds / 60 + "分" + seconds % 60 + "秒");
				data.add(map);
			}
		}
		return data;
	}
}
