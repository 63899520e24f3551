package com.tellenix.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabase;
import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.mainboard.LoginActivity;
import com.tellenix.mainboard.MainActivity;
import com.tellenix.mainboard.PayActivity;
import com.tellenix.tools.CategoryManager;
import com.tellenix.tools.ExamCategory;
import com.tellenix.tools.ExamInfo;
import com.tellenix.tools.PullToRefreshListView;
import com.tellenix.util.VersionUtil;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** 模拟考试、历年真题、考前押题：试卷列表、账号检查、试题列表和VIP检查（从主界面磁贴的intent开始）。 */
@RunWith(RobolectricTestRunner.class)
public class PaperListTest {

	/**
	 * Runs once for the whole class. Every test reaches this server through ExamUtil.serverIp,
	 * which points at StandInServer.HOST unless a test moves it.
	 */
	Context ctx;

	@BeforeClass
	public static void server() {
		StandInServer.ensureStarted();
	}

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		ExamDatabaseTest.resetHelper();
		ExamUtil.initStoragePath(ctx);
		ExamUtil.serverResourceVersion = "-1";
	}

	@After
	public void tearDown() {
		// Several tests point serverIp at an unreachable host. The field is static, so it is put
		// back here or the next test would start offline.
		ExamUtil.serverIp = StandInServer.HOST;
		// Removes the counting executor that the pull-to-refresh test installs, so later
		// AsyncTasks run on the normal executor again.
		ShadowPausedAsyncTask.reset();
	}

	/** A member logged in on this phone (registered at the server, bound to this phone), VIP or not there. */
	String member(boolean vip) {
		UserAccount account = new UserAccount();
		// Each call makes a fresh name so registrations from earlier tests never collide. The
		// remainder has no zero padding: 12345678 gives "13912345678", but 12345 gives only
		// "13912345".
		account.userName = "139" + System.nanoTime() % 100000000L;
		account.password = "e14fcd72fc01736928c70c08a0328de5";
		account.vipLevel = "0";
		UserAccount.getInstance().saveAccount(account, ctx);
		// The device key is md5Hash16 of this phone's device id, so the server treats the account
		// as bound to this phone. Rebinding it to any other key, as the logged-in-elsewhere tests
		// do, makes the account check fail.
		StandInServer.addUser(account.userName, account.password, ExamUtil.md5Hash16(VersionUtil.getDeviceId(ctx)), vip);
		return account.userName;
	}

	/** The paper list a main-screen tile opens. */
	static PreviousListActivity_old openTile(MainActivity main, int tile) {
		main.findViewById(tile).performClick();
		// Rebuilding the list from the intent the tile started means it runs with exactly the
		// extras the tile gave it.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(PreviousListActivity_old.class, intent).setup().get();
	}

	/**
	 * A paper list started with the state and intent a tile gives it (MainActivity.loadExamConfig, handleMenuClick),
	 * without the main screen's own account check running beside the test.
	 */
	<T extends PreviousListActivity_old> T openList(int mode, Class<T> screen) {
		// Names come from categories 1 to 3, so the bank must hold at least four categories.
		List<ExamCategory> categories = CategoryManager.getInstance().getChapters();
		ExamUtil.simulationTestName = categories.get(1).getName();
		ExamUtil.pastYearExamName = categories.get(2).getName();
		ExamUtil.preExamChallengeName = categories.get(3).getName();
		ExamUtil.practiceMode = 0;
		// examMode and chapterCount both take the mode, as the tile's own setup leaves them.
		ExamUtil.examMode = ExamUtil.chapterCount = mode;
		return Robolectric.buildActivity(screen, new Intent(ctx, screen)).setup().get();
	}

	/** Runs the main looper until the activity starts another one (background threads post to it). */
	static Intent awaitStarted(Activity activity) throws InterruptedException {
		// 400 passes of 25 ms give about 10 s. If nothing starts in that time it returns null, and
		// the caller's dereference fails.
		for (int i = 0; i < 400; i++) {
			// Background threads post their results to the main looper. Without this idle the
			// activity start never runs.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null)
				return next;
			Thread.sleep(25);
		}
		return null;
	}

	static AlertDialog awaitDialog() throws InterruptedException {
		// Same bound of about 10 s. It idles each pass because the dialog is shown from a posted
		// message.
		for (int i = 0; i < 400 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	static int star(View row, int i) {
		// This assumes the five star ids follow rankstar_1 in order: i = 0..4 maps to
		// rankstar_1..rankstar_5. It returns the drawable resource the star's background was built
		// from.
		return shadowOf(row.findViewById(R.id.rankstar_1 + i).getBackground()).getCreatedFromResId();
	}

	/** Opens paper `position` of the list and returns the test list it leads to. */
	static ModelExamActivity openPaper(PreviousListActivity_old list, int position) throws InterruptedException {
		// The position is passed as both position and row id.
		list.paperList.performItemClick(null, position, position);
		Intent intent = awaitStarted(list);
		assertEquals(ModelExamActivity.class.getName(), intent.getComponent().getClassName());
		// Cleared before building, so the wait below sees only this screen's own login check.
		ModelExamActivity.isLoggedIn = false;
		ModelExamActivity paper = Robolectric.buildActivity(ModelExamActivity.class, intent).setup().get();
		// 页面打开时的登录检查（LoginCheckThread）与下载共用socket，等检查结束再点击
		for (int i = 0; i < 400 && !ModelExamActivity.isLoggedIn && ExamUtil.serverIp.equals(StandInServer.HOST); i++)
			Thread.sleep(25);
		// It returns even if the check has not finished. With serverIp moved off HOST the wait
		// ends at once; otherwise it ends after about 10 s.
		return paper;
	}

	static void pull(View frame) {
		// All three events share down time t. The finger drags 590 px downward (y from 10 to 600)
		// over 200 ms.
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 600, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	@Test
	public void eachModeListsItsPapersWithTypeAndStarsAndPullToRefreshCompletes() throws Exception {
		member(false);
		// Columns: tile id, screen title, number of papers, first paper's name, type label.
		Object[][] modes = { { R.id.ll_model_exam, "模拟考试", 2, "基金销售模拟试卷（一）", "模拟" },
				{ R.id.ll_past_years_paper, "历年真题", 1, "2015年基金销售真题", "真题" },
				{ R.id.ll_guess_exam, "考前押题", 1, "考前押题卷", "押题" } };
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		for (Object[] mode : modes) {
			PreviousListActivity_old list = openTile(main, (Integer) mode[0]);
			assertEquals(mode[1], ((TextView) list.findViewById(R.id.app_title)).getText().toString());
			assertEquals(mode[2], list.paperList.getAdapter().getCount());
			View row = list.paperList.getAdapter().getView(0, null, list.paperList);
			assertEquals(mode[3], text(row, R.id.paper_name));
			assertEquals(mode[4], text(row, R.id.question_feature));
			assertEquals("120", text(row, R.id.fenshu));
		}
		// 4.5 星：四颗满星一颗半星；4.0 星：四颗满星一颗空星
		PreviousListActivity_old list = openTile(main, R.id.ll_model_exam);
		View first = list.paperList.getAdapter().getView(0, null, list.paperList);
		View second = list.paperList.getAdapter().getView(1, null, list.paperList);
		for (int i = 0; i < 4; i++) {
			assertEquals(R.drawable.rank_star_full_ico, star(first, i));
			assertEquals(R.drawable.rank_star_full_ico, star(second, i));
		}
		assertEquals(R.drawable.rank_star_half_ico, star(first, 4));
		assertEquals(R.drawable.rankstar_empty_ico, star(second, 4));

		// 下拉刷新：刷新完成后才能再次刷新
		AtomicInteger refreshes = new AtomicInteger();
		// Counts each AsyncTask and runs it inline, so a pull's refresh has run by the time pull()
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			refreshes.incrementAndGet();
			task.run();
		});
		PullToRefreshListView frame = (PullToRefreshListView) list.findViewById(R.id.pull_refresh_list);
		pull(frame);
		assertEquals(1, refreshes.get());
		// Delivers the finished refresh on the main thread. Without it the second pull would not
		// count and refreshes would stay at 1.
		shadowOf(Looper.getMainLooper()).idle();
		pull(frame);
		assertEquals(2, refreshes.get());
		// Refreshing keeps the same two papers and adds no duplicates.
		assertEquals(2, list.paperList.getAdapter().getCount());
	}

	@Test
	public void aPaperOpensItsTestsAfterTheAccountCheck() throws Exception {
		member(true);
		ModelExamActivity paper = openPaper(openList(ExamUtil.menuPastYearExam, PreviousListActivity_old.class), 0);
		assertEquals("9", UserAccount.getInstance().getAccountType(ctx));// 检查时服务器答复VIP9
		assertTrue(ModelExamActivity.isLoggedIn);
		assertEquals("2015年基金销售真题", ((ExamInfo) paper.getIntent().getSerializableExtra("exam")).getName());
		// The "index" extra carries the position clicked in the list.
		assertEquals(0, paper.getIntent().getIntExtra("index", -1));
		assertEquals("2015年基金销售真题", ((TextView) paper.findViewById(R.id.app_title)).getText().toString());
		ListView tests = (ListView) paper.findViewById(R.id.categorylist);
		assertEquals(2, tests.getAdapter().getCount());
		assertEquals("2015年真题 下半年", tests.getAdapter().getItem(1));
	}

	@Test
	public void aUserLoggedInElsewhereIsAskedToLogInAgain() throws Exception {
		String name = member(false);
		PreviousListActivity_old list = openList(ExamUtil.menuSimulationTest, PreviousListActivity_old.class);
		StandInServer.bindDevice(name, "another-phone-key");// 在另一部手机上登录了
		list.paperList.performItemClick(null, 0, 0);
		AlertDialog dialog = awaitDialog();
		assertEquals("亲，该账号在其他手机上登陆了，请重新登陆", ((TextView) dialog.findViewById(R.id.price)).getText().toString());
		// Nothing starts while the dialog waits for an answer.
		assertNull(shadowOf(list).getNextStartedActivity());
		// cancel_btn is the dialog's confirming button here; it leads to the login screen.
		dialog.findViewById(R.id.cancel_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withTheServerUnreachableThePaperStillOpens() throws Exception {
		member(false);
		PreviousListActivity_old list = openList(ExamUtil.menuPreExamChallenge, PreviousListActivity_old.class);
		// With the account check unable to reach the server, the paper still opens rather than
		// blocking.
		ExamUtil.serverIp = "www.unreachable.example";
		ModelExamActivity paper = openPaper(list, 0);
		assertEquals("押题卷 第一套", ((ListView) paper.findViewById(R.id.categorylist)).getAdapter().getItem(0));
	}

	@Test
	public void theFreeSampleOpensForAMemberOtherTestsAskForVip() throws Exception {
		member(false);
		ModelExamActivity paper = openPaper(openList(ExamUtil.menuSimulationTest, PreviousListActivity_old.class), 0);
		ListView tests = (ListView) paper.findViewById(R.id.categorylist);

		// 模拟考试第一套试卷的第一套试题免费：下载题号后开始考试
		tests.performItemClick(null, 0, 0);
		Intent topic = awaitStarted(paper);
		assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
		// The first test of the first paper is number 1001. TopicActivity reads it from
		// chapterCount.
		assertEquals(1001, ExamUtil.chapterCount);
		// The stored ids are the server's ids for 1001, comma-joined in server order.
		assertEquals(join(StandInServer.questionIds(1001)), ExamDatabase.getTestNumberList(ctx, 1001));
		assertTrue(ExamDatabase.hasMemCurIndex(ctx, 1001));

		// 其他试题要VIP：确定打开充值页面
		tests.performItemClick(null, 1, 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((TextView) dialog.findViewById(R.id.price)).getText().toString().startsWith("VIP题库"));
		dialog.findViewById(R.id.cancel_btn).performClick();
		assertEquals(PayActivity.class.getName(), shadowOf(paper).getNextStartedActivity().getComponent().getClassName());
		// The VIP dialog stops 1002 before any download, so its id list stays empty.
		assertEquals("", ExamDatabase.getTestNumberList(ctx, 1002));
	}

	@Test
	public void aVipMemberDownloadsTheTestIdsThenOpensTheTestOffline() throws Exception {
		member(true);
		ModelExamActivity paper = openPaper(openList(ExamUtil.menuSimulationTest, PreviousListActivity_old.class), 1);
		((ListView) paper.findViewById(R.id.categorylist)).performItemClick(null, 0, 0);
		assertEquals(TopicActivity.class.getName(), awaitStarted(paper).getComponent().getClassName());
		// Paper 1's first test is 1003.
		assertEquals(1003, ExamUtil.chapterCount);
		assertEquals(join(StandInServer.questionIds(1003)), ExamDatabase.getTestNumberList(ctx, 1003));
		// The per-test "Downloaded" flag is what lets the next click skip the network.
		assertTrue(paper.getSharedPreferences("1003", 0).getBoolean("Downloaded", false));

		// 已下载的试题不再下载，没有网络也能打开
		ExamUtil.serverIp = "www.unreachable.example";
		((ListView) paper.findViewById(R.id.categorylist)).performItemClick(null, 0, 0);
		// No waiting is needed: an already downloaded test starts directly, even with the server
		// unreachable.
		assertEquals(TopicActivity.class.getName(), shadowOf(paper).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aTestNotYetDownloadedNeedsTheNetwork() throws Exception {
		member(true);
		ModelExamActivity paper = openPaper(openList(ExamUtil.menuPastYearExam, PreviousListActivity_old.class), 0);
		ExamUtil.serverIp = "www.unreachable.example";
		((ListView) paper.findViewById(R.id.categorylist)).performItemClick(null, 1, 1);
		// Waits up to about 10 s for the failure toast.
		for (int i = 0; i < 400 && ShadowToast.getLatestToast() == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		assertEquals("网络超时，请连接网络", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(paper).getNextStartedActivity());
		// The flag stays false after a failed download, so the next click tries the network again.
		assertFalse(paper.getSharedPreferences("2002", 0).getBoolean("Downloaded", false));
	}

	@Test
	public void theNewerPaperListStartedByIntentListsAndOpensPapersTheSameWay() throws Exception {
		String name = member(false);
		PreviousListActivity list = openList(ExamUtil.menuSimulationTest, PreviousListActivity.class);
		assertEquals(2, list.paperList.getAdapter().getCount());
		ModelExamActivity paper = openPaper(list, 1);
		// The newer list passes the clicked position the same way.
		assertEquals(1, paper.getIntent().getIntExtra("index", -1));
		assertEquals("模拟试卷二 第一套", ((ListView) paper.findViewById(R.id.categorylist)).getAdapter().getItem(0));

		StandInServer.bindDevice(name, "another-phone-key");
		list.paperList.performItemClick(null, 0, 0);
		awaitDialog().findViewById(R.id.cancel_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Joins with commas and no trailing comma, matching how the id list is stored. An empty list
	 * gives "".
	 */
	static String join(List<Long> ids) {
		StringBuilder text = new StringBuilder();
		for (Long id : ids)
			text.append(text.length() == 0 ? "" : ",").append(id);
		return text.toString();
	}
}
