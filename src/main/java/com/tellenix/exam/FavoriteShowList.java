package com.tellenix.exam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.tellenix.data.ExamDatabase;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.LoadingDialogHelper;
import com.tellenix.tools.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

/**
 * 错题重做、我的收藏、我的笔记的题目列表（由 ExamUtil.chapterCount 区分）
 */
public class FavoriteShowList extends Activity {
	TextView filterTitle;
	/**
	 * Row of the last long press. confirmDelete reads the id at this index.
	 */
	int longClickPosition;
	List<String> itemTitles = new ArrayList<String>();
	/**
	 * Parallel to itemList: the ids are kept as strings and parsed when deleting.
	 */
	List itemIds = new ArrayList();
	List itemList = new ArrayList();
	/**
	 * Filter in effect when a question was opened. onActivityResult restores it.
	 */
	int openedFilter;
	/**
	 * FavoriteClearThread sends message 1 before clearing and message 2 after it.
	 */
	Handler handler = new FavoriteShowHandler(this);
	LoadingDialogHelper loadingDialog;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.papersetlayout);
		TextView title = (TextView) findViewById(R.id.paper_top_master);
		// chapterCount 5 shows wrong questions, 8 favorites, and any other value notes.
		title.setText(ExamUtil.chapterCount == ExamUtil.menuWrongRedo ? "错题重做"
				: ExamUtil.chapterCount == ExamUtil.menuFavorites ? "我的收藏" : "我的笔记");
		findViewById(R.id.back_btn).setOnClickListener(new FavoriteBackListener(this));
		findViewById(R.id.waset_return_btn).setOnClickListener(new FavoriteFinishListener(this));
		findViewById(R.id.waset_clearall_btn).setOnClickListener(new FavoriteClearListener(this));
		findViewById(R.id.sort).setOnClickListener(new FavoriteFilterClickListener(this));
		filterTitle = (TextView) findViewById(R.id.paper_top_sub);
		listView = (ListView) findViewById(R.id.walist);
		listView.setOnItemClickListener(new FavoriteItemOpenListener(this));
		listView.setOnItemLongClickListener(new FavoriteItemLongClickListener(this));
		loadingDialog = new LoadingDialogHelper(this);

		// 默认显示全部分类
		ExamUtil.listFilter = 0;
		filterTitle.setText("全部");
		// The first query runs off the UI thread.
		new FavoriteQueryThread(this).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从做题页返回：按打开时的分类重新读取（做题时可能取消了收藏）
		ExamUtil.listFilter = openedFilter;
		new FavoriteQueryThread(this).start();
	}

	/**
	 * Only starts a query thread. Callers must still catch the declared exceptions.
	 */
	void loadFavorites() throws IllegalBlockSizeException, BadPaddingException {
		new FavoriteQueryThread(this).start();
	}

	// 查询时 1 收藏、2 错题、5 笔记
	List queryFavorites(int mainItem) {
		// The query codes differ from the delete codes, e.g. favorites query with 1 but delete
		// with 3.
		int recordType = ExamUtil.chapterCount == ExamUtil.menuFavorites ? 1 : ExamUtil.chapterCount == ExamUtil.menuWrongRedo ? 2 : 5;
		return ExamDatabase.getCollectionRecords(this, mainItem, recordType);
	}

	// 删除时 1 错题、2 笔记、3 收藏
	private int deleteType() {
		// Any menu other than wrong-redo or challenge exercises deletes as favorites (3).
		return ExamUtil.chapterCount == ExamUtil.menuWrongRedo ? 1 : ExamUtil.chapterCount == ExamUtil.menuChallengeExercises ? 2 : 3;
	}

	void clearFavorites(int mainItem) {
		// mainItem 0, sent when no filter is set, clears every category.
		ExamDatabase.deleteByType(this, mainItem, deleteType());
	}

	void showList() {
		// Each row must be a map with the keys ItemTitle and ItemAnswer.
		listView.setAdapter(new SimpleAdapter(this, itemList, R.layout.favorit_wrong_list_item,
				new String[] { "ItemTitle", "ItemAnswer" }, new int[] { R.id.item_favorwrong_title, R.id.item_favorwrong_answer }));
	}

	// 分类筛选弹窗
	void showFilterPopup(View view) {
		View content = View.inflate(this, R.layout.popwindow_sort, null);
		// Fills the screen and takes focus. Taps on the background go to the content view's
		// listener.
		PopupWindow window = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		((TextView) content.findViewById(R.id.subjects_pra)).setText(ExamUtil.freeBankName);
		((TextView) content.findViewById(R.id.simulatePapers)).setText(ExamUtil.simulationTestName);
		((TextView) content.findViewById(R.id.previousPapers)).setText(ExamUtil.pastYearExamName);
		((TextView) content.findViewById(R.id.guessPapers)).setText(ExamUtil.preExamChallengeName);
		content.findViewById(R.id.all).setOnClickListener(new FavoriteFilterAllListener(this, window));
		content.findViewById(R.id.subjects_pra).setOnClickListener(new FavoriteFilterFreeBankListener(this, window));
		content.findViewById(R.id.simulatePapers).setOnClickListener(new FavoriteFilterSimulationListener(this, window));
		content.findViewById(R.id.previousPapers).setOnClickListener(new FavoriteFilterPastYearListener(this, window));
		content.findViewById(R.id.guessPapers).setOnClickListener(new FavoriteFilterPreExamListener(this, window));
		content.setOnClickListener(new FavoritePopupDismissListener(this, window));
		window.showAsDropDown(view);
	}

	// 长按：删除这一题
	void askDelete() {
		new MessageDialog(this).showTwoButtonMessage("确定要删除这道题吗？", "取消", "确定", new FavoriteDeleteCallback(this));
	}

	void confirmDelete() {
		// A non-numeric id throws NumberFormatException here. The list is reloaded after the
		// delete.
		ExamDatabase.removeRecord(this, Integer.parseInt((String) itemIds.get(longClickPosition)), deleteType());
		new FavoriteQueryThread(this).start();
	}

	// 清空按钮：清空当前分类
	void askClear() {
		new MessageDialog(this).showTwoButtonMessage("确定要清空" + filterTitle.getText() + "的题目吗？", "取消", "确定",
				new FavoriteClearCallback(this));
	}

	void confirmClear() {
		// Clearing runs off the UI thread.
		new FavoriteClearThread(this).start();
	}
}
