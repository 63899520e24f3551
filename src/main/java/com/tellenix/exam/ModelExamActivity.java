package com.tellenix.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.ExamTest;
import com.tellenix.tools.ExamInfo;
import com.tellenix.tools.LoadingDialogHelper;

import java.net.Socket;
import java.util.List;

/**
 * 一套试卷的各套试题（extra "exam" 为试卷，"index" 为试卷在列表中的位置）
 */
public class ModelExamActivity extends Activity {

	static boolean isLoggedIn;
	String selectedItem;
	String[] itemValues;
	ExamInfo categoryAdapter;// 当前试卷，其中各套试题（getTests）
	Handler handler = new ExamMessageHandler(this);
	Socket socket;
	LoadingDialogHelper loadingDialog;
	int balance;// 充值卡余额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exam_database_category);
		CustomApplication.getInstance().addActivity(this);
		loadingDialog = new LoadingDialogHelper(this);

		// The intent must carry an ExamInfo under "exam", or getName() below throws.
		categoryAdapter = (ExamInfo) getIntent().getSerializableExtra("exam");
		((TextView) findViewById(R.id.app_title)).setText(categoryAdapter.getName());
		findViewById(R.id.back_button).setOnClickListener(new ExamFinishListener(this));
		List tests = categoryAdapter.getTests();
		itemValues = new String[tests.size()];
		// One row per test, showing its id.
		for (int i = 0; i < itemValues.length; i++) {
			itemValues[i] = ((ExamTest) tests.get(i)).getId();
		}
		ListView listView = (ListView) findViewById(R.id.categorylist);
		listView.setAdapter(new ExamTypeAdapter(this, R.layout.chaper_third_title_adapter, itemValues));
		listView.setOnItemClickListener(new ExamItemClickListener(this));

		// The login check runs off the UI thread as the screen opens.
		new LoginCheckThread(this).start();
	}

	// 题号列表未下载时先下载，下载完成后由handler开始考试
	void prepareExam() {
		// The preferences file is named after the bank number, e.g. bank 2 reads file "2". Its
		// Downloaded flag decides whether to download first.
		if (getSharedPreferences(String.valueOf(ExamUtil.chapterCount), 0).getBoolean("Downloaded", false)) {
			startExam();
		} else {
			new ExamDownloadThread(this).start();
		}
	}

	void startExam() {
		// Inserts the placeholder score record only if none exists, then opens the questions.
		ExamUtil.initDefaultRecord(ExamUtil.chapterCount, this);
		startActivity(new Intent(this, TopicActivity.class));
	}

	void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
}
