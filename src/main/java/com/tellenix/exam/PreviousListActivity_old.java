package com.tellenix.exam;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.ExamInfo;
import com.tellenix.tools.PullToRefreshListView;

import java.net.Socket;
import java.util.List;

/**
 * 试卷列表：模拟考试、历年真题、考前押题（由ExamUtil.chapterCount决定）
 */
public class PreviousListActivity_old extends Activity {

	ExamInfo selectedInfo;
	int selectedIndex;
	Socket socket;
	Handler handler = new OldPreviousListHandler(this);
	int mode;
	PullToRefreshListView refreshList;
	ListView paperList;
	List<ExamRecord> records;
	String[] paperNames;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_previous_list);
		CustomApplication.getInstance().addActivity(this);

		TextView titleView = (TextView) findViewById(R.id.app_title);
		// Any chapterCount other than the first two menu values shows the pre-exam challenge
		// title. For unknown values getCurrentPapers still returns an empty list.
		titleView.setText(ExamUtil.chapterCount == ExamUtil.menuSimulationTest ? ExamUtil.simulationTestName
				: ExamUtil.chapterCount == ExamUtil.menuPastYearExam ? ExamUtil.pastYearExamName : ExamUtil.preExamChallengeName);
		findViewById(R.id.back_button).setOnClickListener(new OldPreviousListCloseListener(this));

		// 当前类别的试卷
		records = new PaperListLoader(this).getCurrentPapers();
		// Titles are copied in the same order as records, so paperNames[i] always matches
		// records.get(i).
		paperNames = new String[records.size()];
		for (int i = 0; i < paperNames.length; i++) {
			paperNames[i] = records.get(i).title;
		}
		PreviousListAdapter adapter = new PreviousListAdapter(this);
		// The adapter and the item click listener share this same records list.
		adapter.updateDataCache(records);

		refreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		refreshList.setOnRefreshListener(new OldPreviousListRefreshCallback(this));
		// The adapter goes on the inner ListView from getRefreshableView, not on the
		// pull-to-refresh wrapper.
		paperList = (ListView) refreshList.getRefreshableView();
		paperList.setAdapter(adapter);
		paperList.setOnItemClickListener(new OldPreviousListItemClickListener(this, records));
	}
}
