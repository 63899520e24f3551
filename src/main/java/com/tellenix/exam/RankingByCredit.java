/*
 * Shows a student's own score ranking, or a network ranking with a pie chart. onCreate reads the
 * rank id from the intent and loads a '#'-separated score history from ExamDatabase.
 * fillCreditRanking parses that history into rank rows sorted by score and writes the current and
 * average score. refreshRankList, run on create, restart and resume, picks the list and chart to
 * show from isPersonalMode and the network fields. Helper listener and handler classes get this
 * activity so they can flip the mode and fill those fields.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.data.ExamDatabase;
import com.tellenix.util.LogUtil;
import com.tellenix.jijinxiaoshou.R;
import com.zgy.piechartview.PieChartView;

import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingByCredit extends Activity {
	private static final int MODE_ONE = 1;
	private static final int MODE_TWO = 2;
	private static final int MODE_THREE = 3;
	TextView titleText;
	TextView creditText;
	LinearLayout rankTitleLayout;
	ImageView titleLine;
	private ImageButton backButton;
	private TextView scoreText;
	/**
	 * Static, so the history text is shared by every instance and stays until the next
	 * loadCreditInfo call.
	 */
	private static String localCreditInfo = "";
	/**
	 * Latest score from field 15 of the history; refreshRankList uses it to print the score and to
	 * pick the highlighted pie slice.
	 */
	static int curCredit = 0;
	/**
	 * Passed to ExamDatabase.getCreditHistory; onCreate sets it from the "MyRankSelectID" extra,
	 * defaulting to 0.
	 */
	static int selectedRankId = 0;
	Button personalRankButton;
	Button netRankButton;
	ListView rankList;
	/**
	 * Rows of the personal list, each a map keyed by KEY_INDEX, DATE, TIME and SCORE.
	 */
	List rankData;
	static String rankReply;

	public static String getCallerLocation() {
		StackTraceElement stackTraceElements[] = (new Throwable())
				.getStackTrace();

		return stackTraceElements[1].getFileName() + ": Line "
				+ stackTraceElements[1].getLineNumber();
	}

	/**
	 * The views must be looked up before loadCreditInfo and fillCreditRanking run, because
	 * fillCreditRanking writes into creditText.
	 */
	private void initViews() {
		// 初始化data
		isPersonalMode = true;

		personalRankButton = (Button) findViewById(R.id.personal_rank_btn);
		netRankButton = (Button) findViewById(R.id.net_rank_btn);
		tempItems = new ArrayList();

		// 成绩排名
		creditText = (TextView) findViewById(R.id.wacount_text);
		rankList = (ListView) findViewById(R.id.ranklist);
		rankTitleLayout = (LinearLayout) findViewById(R.id.rank_title);
		titleLine = (ImageView) findViewById(R.id.title_line);
		pieChartLayout = (RelativeLayout) findViewById(R.id.layout_piechart);
		pieChartView = (PieChartView) findViewById(R.id.parbar_view);
		itemInfoText = (TextView) findViewById(R.id.text_item_info);
		scoreText = (TextView) findViewById(R.id.scoretext);

		loadCreditInfo();
		fillCreditRanking();
	}

	/**
	 * Stores the history in the static field for fillCreditRanking and always returns 0.
	 */
	private int loadCreditInfo() {
		localCreditInfo = ExamDatabase.getCreditHistory(getBaseContext(),
				selectedRankId);
		return 0;
	}

	public void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 从字符串天加数据，需改进
	 */
	public void fillCreditRanking() {
		// 999 marks an empty slot, the same marker that "null" entries are turned into below.
		int[] values = new int[10];
		String[] keys = new String[10];
		int MaxCount = 10;
		int dateIndex;

		for (int i = 0; i < MaxCount; i++) {
			values[i] = 999;
			keys[i] = "";
		}

		// 空的记录（NULL）按空位999处理
		String[] sevenCredit = localCreditInfo.replace("null", "999").split("#");

		LogUtil.logInfo("RankingByCridet", "LocalCreditInfo=" + localCreditInfo);

		// After the split, field 0 is not read. Odd fields 1 to 13 are scores, each followed by
		// its timestamp, and field 15 is the current score. Every one of these score fields must
		// parse as an int, or parseInt throws.
		int CreditNum = sevenCredit.length;
		int i = 0;
		// 最近一次成绩为999表示还没有成绩：不显示成绩和平均成绩
		if (CreditNum >= 16 && Integer.parseInt(sevenCredit[15]) != 999) {
			// Each of the seven pairs is copied only if its score is not 999, so the kept entries
			// pack into the front of values and keys, and i ends as the number kept.
			if (Integer.parseInt(sevenCredit[1]) != 999) {
				values[i] = Integer.parseInt(sevenCredit[1]);
				keys[i] = sevenCredit[2];
				i++;
			}

			if (Integer.parseInt(sevenCredit[3]) != 999) {
				values[i] = Integer.parseInt(sevenCredit[3]);
				keys[i] = sevenCredit[4];
				i++;
			}

			if (Integer.parseInt(sevenCredit[5]) != 999) {
				values[i] = Integer.parseInt(sevenCredit[5]);
				keys[i] = sevenCredit[6];
				i++;
			}

			if (Integer.parseInt(sevenCredit[7]) != 999) {
				values[i] = Integer.parseInt(sevenCredit[7]);
				keys[i] = sevenCredit[8];
				i++;
			}

			if (Integer.parseInt(sevenCredit[9]) != 999) {
				values[i] = Integer.parseInt(sevenCredit[9]);
				keys[i] = sevenCredit[10];
				i++;
			}

			if (Integer.parseInt(sevenCredit[11]) != 999) {
				values[i] = Integer.parseInt(sevenCredit[11]);
				keys[i] = sevenCredit[12];
				i++;
			}

			if (Integer.parseInt(sevenCredit[13]) != 999) {
				values[i] = Integer.parseInt(sevenCredit[13]);
				keys[i] = sevenCredit[14];
				i++;
			}
			Log.e("RankingByCredit", "i=" + 7);
			curCredit = Integer.parseInt(sevenCredit[15]);
			Log.e("RankingByCredit", "CurCredit=" + curCredit);

			Log.e("RankingByCredit", "SevenCredit[i * 2 + 1]="
					+ sevenCredit[15]);
			int TotalMark = 0;
			// From here on MaxCount is the number of real scores, not the array size.
			MaxCount = i;
			int maxNumber;
			int maxIndex;
			String strTemp;
			// Selection sort, highest first, that emits one row per position as it goes. For
			// example, kept scores 70, 90, 80 become 90, 70, 80 at i=0 and 90, 80, 70 at i=1. The
			// rows are ranked 1 to 3 and TotalMark ends at 240.
			for (i = 0; i < MaxCount; i++) {
				maxNumber = values[i];
				maxIndex = i;

				for (int j = i + 1; j < MaxCount; j++) {
					if (maxNumber < values[j]) {
						maxNumber = values[j];
						maxIndex = j;
					}
				}

				if (maxIndex != i) {
					values[maxIndex] = values[i];
					values[i] = maxNumber;

					strTemp = keys[maxIndex];
					keys[maxIndex] = keys[i];
					keys[i] = strTemp;
				}

				Map<String, String> map = new HashMap<String, String>();
				// The date part runs up to and includes the first "日", and the rest is the time.
				// With no "日", indexOf gives -1, so the date is empty and the time is the whole
				// timestamp.
				dateIndex = keys[i].indexOf("日");
				map.put(KEY_INDEX, String.valueOf(i + 1));
				map.put(DATE, keys[i].substring(0, dateIndex + 1));
				map.put(TIME, keys[i].substring(dateIndex + 1, keys[i].length()));
				// After the swap values[i] equals maxNumber, so the score shown is the sorted
				// value.
				map.put(SCORE, String.valueOf(maxNumber));

				rankData.add(map);
				TotalMark = values[i] + TotalMark;
			}

			// The average uses integer division, so 250 over 3 scores shows 83.
			if (MaxCount <= 7) {
				creditText.setVisibility(View.VISIBLE);
				creditText.setText("您本次成绩是:" + curCredit + "  " + "您的平均成绩:"
						+ (TotalMark / MaxCount));
			} else {
				creditText.setVisibility(View.VISIBLE);
				creditText.setText("您本次成绩是:" + curCredit + "  " + "您的平均成绩:"
						+ (TotalMark / 7));
			}
		}
	}

	/**
	 * Six colours, one per pie slice, in the same index order that selectItem uses below.
	 */
	String[] pieColors = new String[] { "#CD5C5C", "#20B2AA", "#FFFF00",
			"#00BFFF", "#8B658B", "#6A5ACD" };
	PieChartView pieChartView;

	/**
	 * Slice sizes of the network ranking; the null check in refreshRankList treats null as no
	 * network result yet.
	 */
	float[] itemSizes;

	int totalPeople;

	/**
	 * 刷新排名列表
	 */
	public void refreshRankList() {

		netListSize = 0;
		if (isPersonalMode) {
			// 个人排名
			String[] keys = { KEY_INDEX, DATE, TIME, SCORE };
			// Keys and view ids pair up by position: index, date, time and score go to the four
			// stninfo views.
			RankingAdapter adapter = new RankingAdapter(this, this, rankData,
					R.layout.rankinfo, keys, new int[] { R.id.stninfo_zx,
							R.id.stninfo_cz, R.id.stninfo_ds, R.id.stninfo_lc });

			rankList.setAdapter(adapter);
		} else if (itemSizes == null) {
			// 网络排名还没有返回，返回后由 RankingHandler 刷新
			rankList.setAdapter(null);
		} else {
			// 网络排名

			DisplayMetrics dm;
			// Uses the system display metrics: the radius is 50 on low or medium density screens
			// and 100 otherwise.
			dm = Resources.getSystem().getDisplayMetrics();
			int densityDpi = dm.densityDpi;
			int raduis = 100;

			if ((densityDpi == DisplayMetrics.DENSITY_MEDIUM) || (densityDpi == DisplayMetrics.DENSITY_LOW)) {
				raduis = 50;
			}

			pieChartView.setItemsSizes(itemSizes);
			pieChartView.setAnimSpeed(2.0f);
			pieChartView.setItemsColors(pieColors);
			pieChartView.setRaduis(raduis);
			pieChartView.setStrokeWidth(1);
			pieChartView.setStrokeColor("#000000");
			pieChartView.setSeparateDistence(15.0f);

			// Maps the score band to a slice: 50 or less gives 5, 51-60 gives 4, 61-70 gives 3,
			// 71-80 gives 2, 81-90 gives 1, and above 90 gives 0. For example, 75 selects slice 2.
			if (curCredit <= 50) {
				pieChartView.selectItem(5, true, true);
			} else if ((curCredit > 50) && (curCredit <= 60)) {
				pieChartView.selectItem(4, true, true);
			} else if ((curCredit > 60) && (curCredit <= 70)) {
				pieChartView.selectItem(3, true, true);
			} else if ((curCredit > 70) && (curCredit <= 80)) {
				pieChartView.selectItem(2, true, true);
			} else if ((curCredit > 80) && (curCredit <= 90)) {
				pieChartView.selectItem(1, true, true);
			} else {
				pieChartView.selectItem(0, true, true);
			}

			pieChartView
					.setOnItemSelectedListener(new RankingPieChartListener(this));

			scoreText.setText("本次成绩: " + curCredit + "\r\n总人数: "
					+ totalPeople + "\r\n您的排名: " + myRank);
			// Each netList entry is a map whose "ItemImage", "ItemTitle" and "ItemSecond" values
			// fill the matching views of netlist_items.
			SimpleAdapter adapter = new SimpleAdapter(this, netList,
					R.layout.netlist_items, new String[] { "ItemImage",
							"ItemTitle", "ItemSecond" }, new int[] {
							R.id.ItemImage, R.id.ItemTitle, R.id.ItemSecond });

			rankList.setAdapter(adapter);
			rankList.setOnItemClickListener(new RankingItemClickListener(this));
		}
	}

	RelativeLayout pieChartLayout;
	TextView itemInfoText;
	List tempItems;
	Socket socket;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rankinglayout);

		// Must exist before initViews, because fillCreditRanking appends rows to it.
		rankData = new ArrayList();

		titleText = (TextView) findViewById(R.id.app_title);
		titleText.setText("排名");

		Intent myIntent = getIntent();
		// Read before initViews, because loadCreditInfo queries the history with this id.
		selectedRankId = myIntent.getIntExtra("MyRankSelectID", 0);
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new RankingCloseListener(this));

		initViews();
		refreshRankList();

		personalRankButton = (Button) findViewById(R.id.personal_rank_btn);
		personalRankButton
				.setOnClickListener(new RankingLeftTabListener(this));

		netRankButton = (Button) findViewById(R.id.net_rank_btn);
		netRankButton.setOnClickListener(new RankingRightTabListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		refreshRankList();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		// Runs each time the activity returns to the foreground, so the list follows the current
		// mode and any network data that has arrived.
		refreshRankList();
		super.onResume();
	}

	public final String KEY_INDEX = "index";
	public final String DATE = "date";
	public final String TIME = "time";
	public final String SCORE = "score";
	public final String favoriteKey = "favorite_2";
	boolean sortByScore = true;
	boolean netFetchPending = true;
	/**
	 * Chooses the branch in refreshRankList; initViews resets it to personal.
	 */
	boolean isPersonalMode = true;
	public boolean networkOk = true;

	String myRank;
	int rightRankNum;
	ArrayList netList = new ArrayList();
	int netListSize = 0;
	/**
	 * Built at field initialisation with this activity, so it can reach the network fields and
	 * refresh the list.
	 */
	Handler handler = new RankingHandler(this);
}
