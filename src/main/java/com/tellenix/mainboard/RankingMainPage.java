/*
 * Lists the ranking records returned by ExamDatabase.getRankingRecords. Each '#'-separated record
 * becomes a row with a title, a question count and a user count. When the database returns null, a
 * "no ranking yet" message replaces the list. buildItemList also fills paperIds with field 1 of
 * each record, in row order, for use when a row is clicked.
 */
package com.tellenix.mainboard;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tellenix.data.ExamDatabase;
import com.tellenix.exam.ExamUtil;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RankingMainPage extends BaseActivity {

	private TextView titleView;                     //标题
	private TextView noRankingView;                 // 无排名信息
	private ImageButton backButton;                 // 后退按钮
	private ArrayList dataList;
	private ListView listView;
	/**
	 * Holds field 1 of each record, indexed by row position. It must be sized before buildItemList
	 * runs.
	 */
	int[] paperIds;        //排名中试卷的id号
	private List rankingRecords = new ArrayList();

	public static String getCallerLocation() {
		StackTraceElement stack = new Throwable().getStackTrace()[1];
		return stack.getFileName()+": Line "+stack.getLineNumber();
	}

	/*
	 * 将排名记录转换为列表项数据
	 */
	private List buildItemList() {
		// Requires paperIds to have at least rankingRecords.size() slots. A record with fewer than
		// four fields, or a non-numeric field 1, throws. rankingRecords is cleared at the end, so
		// a second call returns an empty list. Example: "5#12#40#300" yields the title for
		// category 12, ItemNum "40", ItemPerson "300", and paperIds[i] = 12.
		dataList = new ArrayList();
		// 填充排名中所有的试卷信息
		int i = 0;
		for (String record : (List<String>)rankingRecords) {
			//id#categoryid#questionsnum#usercount
			String[] fields = record.split("#");
			String title = ExamUtil.getCategoryTitle(Integer.parseInt(fields[1]));
			paperIds[i] = Integer.parseInt(fields[1]); 
			HashMap map = new HashMap();
			map.put("ItemTitle", title);
			map.put("ItemNum", fields[2]);
			map.put("ItemPerson", fields[3]);
			dataList.add(map);
			i++;
		}
		rankingRecords.clear();
		return dataList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ranking_paper);
		titleView = (TextView) findViewById(R.id.app_title);
		titleView.setText("我的排名");                 // 设置标题
		CustomApplication.getInstance().addActivity(this);
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new RankingBackListener(this));
		rankingRecords = ExamDatabase.getRankingRecords(this.getBaseContext());
		listView = (ListView) findViewById(R.id.ranking_paper_list);
		noRankingView = (TextView) findViewById(R.id.noRanking);
		// Only null shows the message. An empty list goes to the other branch and shows an empty
		// ListView.
		if (rankingRecords == null) {
			noRankingView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			noRankingView.setText("您还没有答题记录来生成您的排名，\n赶紧去做题吧~");
		} else {
			// Sized here, before buildItemList writes into it.
			paperIds = new int[rankingRecords.size()];
			noRankingView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// The key array and the view-id array pair up by position, for example "ItemNum" goes
			// into paper_question_num.
			SimpleAdapter adapter = new SimpleAdapter(this, buildItemList(),
					R.layout.ranking_paper_item, new String[] {
							"ItemTitle", "ItemNum", "ItemPerson" }, new int[] {
							R.id.rank_paper_name, R.id.paper_question_num,
							R.id.person_answered });
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new RankingItemClickListener(this));
		}
	}

}
