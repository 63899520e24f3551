package com.tellenix.exam;

import static com.tellenix.exam.ListsTest.count;
import static com.tellenix.exam.ListsTest.openFromMain;
import static com.tellenix.exam.ListsTest.row;
import static com.tellenix.exam.ListsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellenix.data.ExamDatabase;
import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.mainboard.RankingMainPage;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** My ranking (我的排名) and the score ranking of a paper (RankingByCredit). */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {
	/**
	 * A fixed member name. It must not collide with the other users registered by the net-tab
	 * test.
	 */
	static final String MEMBER = "13900000095";
	static final int PAPER = 1003;
	Context ctx;

	@BeforeClass
	public static void server() {
		StandInServer.ensureStarted();
	}

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// A static field, set per test to this test's application.
		CustomApplication.appContext = ctx;
		ExamDatabaseTest.resetHelper();
		ListsTest.installBank(ctx);
		ListsTest.logIn(ctx, MEMBER);
		// A static flag, reset so every test starts with the default. The My-ranking path reads
		// only and leaves the server's score unchanged, while the score dialog's path submits.
		ExamUtil.rankingLookupOnly = false;
	}

	@After
	public void tearDown() {
		// Puts serverIp back after the unreachable-server test.
		ExamUtil.serverIp = StandInServer.HOST;
	}

	/** A hand-in of the paper as TopicActivity stores it: the seven-slot credit history and MyRanking. */
	void handIn(int paper, int score) {
		// Creates the seven-slot default record first, so saveCreditAtPosition has a slot to write
		// into.
		ExamUtil.initDefaultRecord(paper, ctx);
		ExamDatabase.saveCreditAtPosition(ctx, paper, String.valueOf(score));
		ExamDatabase.updateRankingCredit(paper, score, ctx);
		// Only one MyRanking row per paper. Later hand-ins update its credit instead of adding
		// rows.
		if (ExamDatabase.countRankingByType(paper, ctx) == 0) {
			ContentValues values = new ContentValues();
			values.put(ExamDatabase.dataBaseType, paper);
			values.put(ExamDatabase.credit, score);
			values.put(ExamDatabase.doTestTime, ExamDatabase.getCurrentDateTime());
			ExamDatabase.insertRanking(values, ctx);
		}
	}

	/** RankingByCredit as the score dialog's button opens it after a test (TopicRankingClickListener). */
	RankingByCredit afterTest(int paper) {
		// MyRankSelectID carries the paper number, the same extra RankingMainPage sets.
		Intent intent = new Intent(ctx, RankingByCredit.class).putExtra("MyRankSelectID", paper);
		return Robolectric.buildActivity(RankingByCredit.class, intent).setup().get();
	}

	static String text(RankingByCredit ranking, int id) {
		return ((TextView) ranking.findViewById(id)).getText().toString();
	}

	@Test
	public void myRankingWithoutTestsTellsToGoAndAnswer() {
		RankingMainPage page = openFromMain(R.id.ll_my_ranking, RankingMainPage.class);

		TextView none = (TextView) page.findViewById(R.id.noRanking);
		assertEquals(View.VISIBLE, none.getVisibility());
		assertEquals("您还没有答题记录来生成您的排名，\n赶紧去做题吧~", none.getText().toString());
		assertEquals(View.GONE, page.findViewById(R.id.ranking_paper_list).getVisibility());
	}

	@Test
	public void myRankingListsEachPaperAndARowShowsItsRankingWithoutSubmitting() throws Exception {
		handIn(1001, 70);
		handIn(1002, 80);
		// The server already holds 75 for 1002. The local hand-in of 80 is never sent, so the read
		// stays 75.
		StandInServer.addScore(MEMBER, 1002, 75);

		RankingMainPage page = openFromMain(R.id.ll_my_ranking, RankingMainPage.class);
		ListView list = (ListView) page.findViewById(R.id.ranking_paper_list);
		assertEquals(2, count(list));
		// Row columns: 0 paper name, 1 last score, 2 time of the hand-in.
		assertEquals("模拟试卷一 第一套", row(list, 0).get(0));
		assertEquals("80", row(list, 1).get(1));
		// The year has four digits, month and day have no padding, and the minute has two digits.
		assertTrue(row(list, 1).get(2).matches("\\d{4}年\\d+月\\d+日\\d+:\\d{2}"));

		// Position 1 (paper 1002), row id 0.
		list.performItemClick(null, 1, 0);
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(1002, intent.getIntExtra("MyRankSelectID", 0));
		final RankingByCredit ranking = Robolectric.buildActivity(RankingByCredit.class, intent).setup().get();
		ranking.findViewById(R.id.net_rank_btn).performClick();
		waitFor(() -> text(ranking, R.id.scoretext).contains("总人数"));
		// GET：只读排名，服务器上的成绩不变
		assertEquals(Integer.valueOf(75), StandInServer.scoreOf(MEMBER, 1002));
		// 75 is the only score on the server for 1002, so the rank is 1.
		assertTrue(text(ranking, R.id.scoretext).endsWith("您的排名: 1"));
	}

	@Test
	public void personalTabListsTheStoredScoresBestFirstWithTheAverage() {
		handIn(PAPER, 70);
		handIn(PAPER, 90);
		handIn(PAPER, 80);

		RankingByCredit ranking = afterTest(PAPER);
		assertEquals("排名", text(ranking, R.id.app_title));
		ListView list = (ListView) ranking.findViewById(R.id.ranklist);
		// Rows are best first: 90, 80, 70. Column 0 is the rank, 1 the date, 3 the score.
		assertEquals(3, count(list));
		assertEquals("1", row(list, 0).get(0));
		assertEquals("90", row(list, 0).get(3));
		assertEquals("70", row(list, 2).get(3));
		assertTrue(row(list, 0).get(1).endsWith("日"));
		// "This time" is the last hand-in (80). The average is (70 + 90 + 80) / 3 = 80.
		assertEquals("您本次成绩是:80  您的平均成绩:80", text(ranking, R.id.wacount_text));
	}

	@Test
	public void beforeAnyTestTheScreenShowsItsEmptyState() {
		// 章节打开时插入的默认记录：七个空位999
		ExamUtil.initDefaultRecord(PAPER, ctx);
		RankingByCredit ranking = afterTest(PAPER);
		assertEquals(0, count((ListView) ranking.findViewById(R.id.ranklist)));
		// With only empty slots there is no score line at all, not a zero score.
		assertEquals("", text(ranking, R.id.wacount_text));

		// 成绩列为空（NULL）的记录
		ContentValues values = new ContentValues();
		// A row whose credit column stays NULL must not count as a score either.
		values.put(ExamDatabase.dataBaseType, 1002);
		ExamDatabase.insertMemCurIndex(ctx, values);
		ranking = afterTest(1002);
		assertEquals(0, count((ListView) ranking.findViewById(R.id.ranklist)));
	}

	@Test
	public void netTabSubmitsTheScoreAndShowsRankTotalAndTheSixBands() throws Exception {
		// Other scores are 95 and 55. The member's 80 is submitted, giving a total of 3 and rank
		// 2, behind 95.
		StandInServer.addUser("13900000096", "x", null, false);
		StandInServer.addScore("13900000096", PAPER, 95);
		StandInServer.addUser("13900000097", "x", null, false);
		StandInServer.addScore("13900000097", PAPER, 55);
		handIn(PAPER, 80);

		final RankingByCredit ranking = afterTest(PAPER);
		ranking.findViewById(R.id.net_rank_btn).performClick();
		// 排名返回之前不画空的排名
		ListView list = (ListView) ranking.findViewById(R.id.ranklist);
		// Before the reply, the list has no adapter rather than an empty ranking.
		assertNull(list.getAdapter());
		waitFor(() -> text(ranking, R.id.scoretext).contains("总人数"));

		assertEquals(Integer.valueOf(80), StandInServer.scoreOf(MEMBER, PAPER));
		assertEquals("本次成绩: 80\r\n总人数: 3\r\n您的排名: 2", text(ranking, R.id.scoretext));
		assertEquals(View.VISIBLE, ranking.findViewById(R.id.layout_piechart).getVisibility());
		assertEquals(6, count(list));
		// Bands run from highest to lowest: 91-100 first, 0-50 last.
		assertEquals(Arrays.asList("考分：91-100", "人数：1"), row(list, 0).subList(0, 2));
		assertEquals(Arrays.asList("考分：0-50", "人数：0"), row(list, 5).subList(0, 2));

		// 点一行：饼图选中这一段并说明
		list.performItemClick(null, 1, 0);
		assertEquals("分数段: 81-90\r\n人数: 0\r\n百分比: 0.0%", text(ranking, R.id.text_item_info));
		list.performItemClick(null, 2, 0);
		// 1 person of 3 is 33.3%, shown with one decimal.
		assertEquals("分数段: 71-80\r\n人数: 1\r\n百分比: 33.3%", text(ranking, R.id.text_item_info));

		// 回到个人记录
		ranking.findViewById(R.id.personal_rank_btn).performClick();
		assertEquals(View.GONE, ranking.findViewById(R.id.layout_piechart).getVisibility());
		// The same ListView switches back to the personal rows, best score first.
		assertEquals("80", row(list, 0).get(3));
	}

	@Test
	public void anUnreachableServerShowsTheNetworkTimeout() throws Exception {
		handIn(PAPER, 80);
		ExamUtil.serverIp = "www.unreachable.example";

		RankingByCredit ranking = afterTest(PAPER);
		ranking.findViewById(R.id.net_rank_btn).performClick();
		waitFor(() -> "网络超时，请连接网络".equals(ShadowToast.getTextOfLatestToast()));
		// On failure no adapter is set, so no ranking is drawn.
		assertNull(((ListView) ranking.findViewById(R.id.ranklist)).getAdapter());
	}
}
