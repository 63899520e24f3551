package com.tellenix.video.download;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bokecc.sdk.mobile.download.Downloader;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.util.StorageUtil;
import com.tellenix.video.bean.DownloadRecord;
import com.tellenix.video.util.ActivityInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载管理：已下载、下载中两页，显示剩余空间
 */
public class DownloadListActivity extends Activity implements View.OnClickListener {

	// 0：已下载 1：下载中
	private int pageIndex;
	private ListView listView;
	private final Handler handler = new Handler();

	// 每秒刷新下载进度
	private final Runnable refresher = new Runnable() {
		@Override
		public void run() {
			showPage();
			// Re-posting keeps the loop going; only the removeCallbacks in onPause stops it.
			handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.download_list);
		findViewById(R.id.btn1).setOnClickListener(this);
		findViewById(R.id.btn2).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.downloadListPage);
		((TextView) findViewById(R.id.tv_sdcard_info)).setText("剩余空间：" + StorageUtil.getAvailableSpaceText());
		// A missing extra means the downloaded page. The list shows the downloading page for any
		// value other than 0.
		pageIndex = getIntent().getIntExtra("PAGE_INDEX", 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted rather than called directly, so the first fill happens on the next main-loop
		// turn, not inside onResume.
		handler.post(refresher);
	}

	@Override
	protected void onPause() {
		handler.removeCallbacks(refresher);
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		// Any clicked view other than btn1 selects the downloading page.
		pageIndex = v.getId() == R.id.btn1 ? 0 : 1;
		showPage();
	}

	private void showPage() {
		findViewById(R.id.btn1).setSelected(pageIndex == 0);
		findViewById(R.id.btn2).setSelected(pageIndex == 1);
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (DownloadRecord record : ActivityInitializer.getRecords(this)) {
			// Finished records go to page 0 and every other status goes to page 1, so each record
			// appears on exactly one page.
			if ((record.getStatus() == Downloader.FINISH) == (pageIndex == 0)) {
				Map<String, String> row = new HashMap<String, String>();
				row.put("title", record.getTitle());
				// A null progress text marks a record that has not started, shown as "等待下载".
				row.put("info", pageIndex == 0 ? "已下载" : record.getProgressText() == null ? "等待下载"
						: record.getProgress() + "%  " + record.getProgressText());
				rows.add(row);
			}
		}
		listView.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
				new String[] { "title", "info" }, new int[] { android.R.id.text1, android.R.id.text2 }));
	}
}
