/*
 * Shows two ranked question lists in a ViewPager, with two tab labels and a sliding cursor image.
 * onCreate runs the steps in order: initCursor measures and positions the cursor, initTabs binds
 * the labels, and initPagers builds two ListViews backed by firstData and secondData.
 * PaperLoadTask then runs to load the rankings. buildItems turns database records into title and
 * answer maps for the adapters, and loadRecords adds a missing column before querying.
 */
package com.tellenix.mainboard;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tellenix.data.ExamDatabase;
import com.tellenix.data.RecordInfo;
import com.tellenix.exam.ExamUtil;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.LoadingDialogHelper;
import com.tellenix.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaperrankMainPage extends BaseActivity {
	ViewPager viewPager;
	ImageView cursorImage;
	private List pageViews;
	private ListView firstListView;
	private ListView secondListView;
	TextView firstTab;
	TextView secondTab;
	private TextView titleView;
	int cursorWidth;
	int cursorOffset = 0;
	/**
	 * Replaced on every buildItems call; the returned list is this same object.
	 */
	private ArrayList itemMaps;
	int selectedTab = 0;
	SimpleAdapter firstAdapter;
	SimpleAdapter secondAdapter;
	/**
	 * The adapters hold references to these lists, so loaders must change them in place and notify
	 * the adapter rather than assign new lists.
	 */
	ArrayList firstData = new ArrayList();
	ArrayList secondData = new ArrayList();
	LoadingDialogHelper helper;
	private ImageButton backButton;

	public static String getCallerLocation() {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		return caller.getFileName() + ": Line " + caller.getLineNumber();
	}

	/**
	 * 加载各种排名
	 */
	private List loadRecords(int recordType) {
		// If the NotesNum column is missing, the table is altered first so the query that follows
		// can rely on it.
		if (ExamDatabase.tableHasColumn(this, "DataBaseTest",
				"NotesNum") == false) {
			ExamDatabase.alterDataBaseTestAddColumns(this);
		}

		return ExamDatabase.getCollectionRecords(this.getBaseContext(), 0,
				recordType);
	}

	final List buildItems(int classType) {
		List currentData = null;
		// classType 1 loads record type 3; any other value loads type 4.
		if (classType == 1) {
			currentData = loadRecords(3);
		} else {
			currentData = loadRecords(4);
		}
		itemMaps = new ArrayList();
		// n runs one ahead of i, so numbering starts at 1; the third record gets the "3." prefix.
		for (int i = 0, n = 1; i < currentData.size(); i++, n++) {
			String content = "";
			// The common subject goes on its own line above the subject unless it is empty or the
			// literal "none". Example: common "X" and subject "Y" for the first record give
			// "1.X\nY".
			if (((RecordInfo) currentData.get(i)).getCommonSubject().compareTo("") != 0
					&& ((RecordInfo) currentData.get(i)).getCommonSubject().compareTo(
							"none") != 0) {
				content += ((RecordInfo) currentData.get(i)).getCommonSubject() + "\n";
			}
			content += ((RecordInfo) currentData.get(i)).getSubject();
			HashMap<String, String> item = new HashMap<String, String>();
			item.put("ItemTitle", n + "." + content);
			item.put("ItemAnswer",
					"答案：" + ((RecordInfo) currentData.get(i)).getAnswer());

			itemMaps.add(item);
		}
		// The source list is cleared after copying, so callers get only the built maps.
		currentData.clear();
		return itemMaps;
	}

	/**
	 * Both pages inflate the same layout and look up the same id, but each lookup is made on its
	 * own inflated view.
	 */
	@SuppressLint("CutPasteId")
	private void initPagers() {
		viewPager = (ViewPager) findViewById(R.id.vPager);
		pageViews = new ArrayList();
		View firstPage = View.inflate(this, R.layout.paper_rank_list, null);
		firstListView = (ListView) firstPage
				.findViewById(R.id.paper_rank_list);
		View secondPage = View.inflate(this, R.layout.paper_rank_list, null);
		secondListView = (ListView) secondPage
				.findViewById(R.id.paper_rank_list);

		// 第一页适配器
		firstAdapter = new SimpleAdapter(this, firstData,
				R.layout.favorit_wrong_list_item, new String[] { "ItemTitle",
						"ItemAnswer" }, new int[] {
						R.id.item_favorwrong_title, R.id.item_favorwrong_answer });

		firstListView.setAdapter(firstAdapter);
		firstListView.setOnItemClickListener(new TopicItemClickListener(this));

		// The ListView itself, not the inflated page root, is the view handed to the pager.
		pageViews.add(firstListView);

		// 第二页适配器
		secondAdapter = new SimpleAdapter(this, secondData,
				R.layout.favorit_wrong_list_item, new String[] { "ItemTitle",
						"ItemAnswer" }, new int[] {
						R.id.item_favorwrong_title, R.id.item_favorwrong_answer });

		secondListView.setAdapter(secondAdapter);
		secondListView
				.setOnItemClickListener(new TopicItemClickListener(this));
		pageViews.add(secondListView);
		viewPager.setAdapter(new PagerListAdapter(this, pageViews));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	private void initTabs() {
		firstTab = (TextView) findViewById(R.id.text1);
		secondTab = (TextView) findViewById(R.id.text2);
		titleView = (TextView) findViewById(R.id.app_title);// 设置头标题
		titleView.setText("试题排行");
		// Tab indexes 0 and 1 match the pager positions.
		firstTab.setOnClickListener(new TabClickListener(this, 0));
		secondTab.setOnClickListener(new TabClickListener(this, 1));
		// The two labels start in different colours, matching page 0 being shown first.
		secondTab.setTextColor(Color.parseColor("#6496d8"));
		firstTab.setTextColor(Color.parseColor("#ffffff"));
	}

	private void initCursor() {
		cursorImage = (ImageView) findViewById(R.id.cursor);
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new PaperCloseListener(this));
		Bitmap bmpCursor = BitmapFactory.decodeResource(getResources(),
				R.drawable.actionbar_bottom);
		cursorWidth = bmpCursor.getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Centres the cursor within half the screen width. Example: a 1080 px screen and a 100 px
		// bitmap give (540 - 100) / 2 = 220.
		cursorOffset = (screenW / 2 - cursorWidth) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(cursorOffset, 0);
		cursorImage.setImageMatrix(matrix);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.paper_rank_viewpager);
		CustomApplication.getInstance().addActivity(this);
		ExamUtil.listFilter = 0;
		helper = new LoadingDialogHelper(this);
		this.initCursor();
		this.initTabs();
		this.initPagers();
		// Started last, so the adapters and their lists already exist when the task runs.
		new PaperLoadTask(this).execute();
	}
}
