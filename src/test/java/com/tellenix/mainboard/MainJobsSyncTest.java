package com.tellenix.mainboard;

import static com.tellenix.mainboard.MainJobsBankTest.start;
import static com.tellenix.mainboard.MainJobsBankTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.tellenix.account.model.UserAccount;
import com.tellenix.constants.SyncState;
import com.tellenix.data.ExamDatabase;
import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.data.PracticeInfo;
import com.tellenix.data.StudyTimeInfo;
import com.tellenix.exam.ExamUtil;
import com.tellenix.exam.TopicActivity;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.FtpManager;
import com.tellenix.util.VersionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Log-out with the cloud sync, and the learning-time record and its upload. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsSyncTest {
	/**
	 * Chapter whose question ids the server's bank provides.
	 */
	static final int CHAPTER = 101;
	Context ctx;

	@BeforeClass
	public static void server() {
		StandInServer.ensureStarted();
	}

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		CustomApplication.appContext = ctx;
		MainJobsBankTest.mainStartDone();
		ExamDatabaseTest.resetHelper();
		ExamUtil.initStoragePath(ctx);
		ExamUtil.serverIp = StandInServer.HOST;
		ExamDatabase.getDataBaseVersion(ctx);
		newProcess();
	}

	@After
	public void tearDown() throws InterruptedException {
		MainJobsBankTest.mainStartDone();
		ExamUtil.serverResourceVersion = "-1";
	}

	/** The learn-time state of a freshly started app process. */
	static void newProcess() {
		// These static fields keep their values across tests in one JVM; zeroing them matches a
		// freshly started process.
		SyncState.loginTime = SyncState.exitTime = SyncState.exerciseTime = SyncState.listenTime = 0;
		SyncState.exerciseIds = SyncState.listenIds = "";
	}

	void member(String name, boolean vip) {
		UserAccount account = new UserAccount();
		account.userName = name;
		account.password = "e14fcd72fc01736928c70c08a0328de5";
		account.vipLevel = "0";
		UserAccount.getInstance().saveAccount(account, ctx);
		StandInServer.addUser(name, account.password, ExamUtil.md5Hash16(VersionUtil.getDeviceId(ctx)), vip);
	}

	/** The VIP member's main screen once the start's login check (LoginThread) has answered and saved the account. */
	MainActivity vipMain() throws InterruptedException {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The account was saved with "0", so "9" shows that the login thread has saved the
		// server's answer.
		until(() -> "9".equals(UserAccount.getInstance().getAccountType(ctx)));
		return main;
	}

	/** The question bank as the main screen leaves it after its download. */
	void installBank() throws Exception {
		FtpManager.unzipFile(new File(StandInServer.ftpHome(), "JJXS/Resource.zip").getPath(), ExamUtil.currentStoragePath);
		ExamDatabase.resetDataBaseTest(ctx);
	}

	/**
	 * Queues one pending upload. Per the calls below: table 1 is favourites, 2 notes, 3 the wrong
	 * set, 4 questions answered right; flag 1 adds and flag 2 removes.
	 */
	void queue(long questionId, int table, int flag, String note) {
		PracticeInfo record = new PracticeInfo();
		record.setQuestionId((int) questionId);
		record.setInfoTable(table);
		record.setOperFlag(flag);
		record.setNote(note);
		ExamDatabase.saveUploadRecord(ctx, record);
	}

	static String name(MainActivity main) {
		return ((TextView) main.findViewById(R.id.tv_name)).getText().toString();
	}

	/** 退出登录 → 确定 */
	static void logOut(MainActivity main) {
		main.findViewById(R.id.layout_log_off).performClick();
		assertEquals("退出之前会同步个人记录到学海云端，您确定要退出登录吗？",
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.price)).getText().toString());
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_btn).performClick();
	}

	@Test
	public void logOutUploadsTheQueuedRecordsDropsTheUserTablesAndShowsTheGuest() throws Exception {
		String user = "13900139001";
		member(user, true);
		installBank();
		List<Long> ids = StandInServer.questionIds(CHAPTER);
		// Already a favourite on the server, so the queued removal has something to remove.
		StandInServer.addFavorite(user, ids.get(4));
		queue(ids.get(0), 1, 1, ""); // 收藏
		queue(ids.get(4), 1, 2, ""); // 取消收藏
		queue(ids.get(1), 3, 1, ""); // 错题
		queue(ids.get(2), 4, 1, ""); // 做对的题
		queue(ids.get(3), 2, 1, "先记住定义"); // 笔记
		ExamDatabase.saveScheduleAnswer(ctx, CHAPTER, ids.get(0).intValue(), 0, "B", 0); // 考试答案
		MainActivity main = vipMain();
		assertEquals(user, name(main));

		logOut(main);
		until(() -> name(main).equals("Guest"));
		assertEquals("上传成功。", ShadowToast.getTextOfLatestToast());
		assertTrue(StandInServer.favoritesOf(user).contains(ids.get(0)));
		assertFalse(StandInServer.favoritesOf(user).contains(ids.get(4)));
		assertTrue(StandInServer.wrongSetOf(user).contains(ids.get(1)));
		assertTrue(StandInServer.rightSetOf(user).contains(ids.get(2)));
		assertEquals("先记住定义", StandInServer.noteOf(user, ids.get(3)));
		// Answers are kept on the server as question id, "/=", then the answer.
		assertTrue(StandInServer.answersOf(user, CHAPTER).contains(ids.get(0) + "/=B"));
		// Log-out empties both the upload queue and the saved answers.
		assertEquals(0, ExamDatabase.countUserInfoUploads(ctx));
		assertEquals(0, ExamDatabase.countSchedules(ctx));
		assertEquals("guestJiJinXiaoShou", UserAccount.getInstance().load(ctx).userName);
		assertEquals("账号登录", ((TextView) main.findViewById(R.id.log_off)).getText().toString());

		// 游客的“账号登录”打开登录页
		main.findViewById(R.id.layout_log_off).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void logOutWithNothingToSyncFinishesAtOnce() throws Exception {
		member("13900139002", true);
		MainActivity main = vipMain();
		logOut(main);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Guest", name(main));
		assertEquals("上传成功。", ShadowToast.getTextOfLatestToast());
		// The sync progress dialog must already be closed.
		assertFalse(main.helper.isShowing());
	}

	@Test
	public void aCountedChapterWhoseAnswersAreGoneStillReportsSoTheLogOutFinishes() throws Exception {
		member("13900139004", true);
		installBank();
		ExamDatabase.saveScheduleAnswer(ctx, CHAPTER, StandInServer.questionIds(CHAPTER).get(0).intValue(), 0, "B", 0);
		MainActivity main = vipMain();
		List<Runnable> queued = new ArrayList<Runnable>();
		// AsyncTasks are held in the list instead of running. The schedule can then be deleted
		// after syncAll counted it but before its upload runs, and the log-out must still finish.
		ShadowPausedAsyncTask.overrideExecutor(queued::add);
		logOut(main); // syncAll 已计入这一章的答案上传
		ExamDatabase.deleteSchedule(ctx, CHAPTER); // 上传任务执行前答案已被删除
		for (Runnable task : queued)
			task.run();
		until(() -> name(main).equals("Guest"));
	}

	@Test
	public void usingTheAppRecordsTheLearningTimeAndTheNextStartUploadsIt() throws Exception {
		installBank();
		// A zero-time row like this must not stop later rows from uploading; it stays behind.
		ExamDatabase.insertLearnTimeRecord(ctx); // 上次启动后没有停过任何界面就被结束的记录（时间都是0）
		ActivityController<MainActivity> main = start();
		// Two rows: the zero row plus the one this start opened.
		assertEquals(2, ExamDatabase.getLearnTimeList(ctx).size());

		// 打开章节练习做题，如章节列表打开题目页那样
		main.pause().stop();
		StringBuilder numbers = new StringBuilder();
		for (Long id : StandInServer.questionIds(CHAPTER))
			numbers.append(numbers.length() == 0 ? "" : ",").append(id);
		ExamDatabase.saveTestNumberList(ctx, CHAPTER, numbers.toString());
		ExamUtil.initDefaultRecord(CHAPTER, ctx);
		ExamUtil.chapterCount = CHAPTER;
		ExamUtil.practiceMode = 1;
		ExamUtil.nightMode = false;
		// Cleared so the page loads its questions from the chapter set above rather than an
		// earlier test's list.
		TopicActivity.topics = null;
		ActivityController<TopicActivity> topic = Robolectric
				.buildActivity(TopicActivity.class, new Intent(ctx, TopicActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup();
		until(() -> ((TextView) topic.get().findViewById(R.id.paperId)).length() > 0);
		// Over 1 s of real time, so the exercise time counts at least 1 (asserted below).
		Thread.sleep(1100);
		topic.pause().stop();
		// Coming back to the main screen and leaving it again closes the row with its end time.
		main.restart().start().resume().pause().stop();

		List<StudyTimeInfo> rows = ExamDatabase.getLearnTimeList(ctx);
		assertEquals(2, rows.size());
		StudyTimeInfo row = rows.get(1);
		assertEquals(String.valueOf(CHAPTER), row.getExerciseId());
		assertTrue(row.getExerciseTime() >= 1);
		assertEquals(SyncState.loginTime, row.getStartTime());
		assertTrue(row.getEndTime() >= row.getStartTime());

		// 登录后，下次启动时上传并删除（前面时间为0的记录不删，也不挡住后面的记录）
		String user = "13900139003";
		member(user, false);
		// Acts as the next launch of the app process.
		newProcess();
		start();
		// Upload line, e.g. start 1000, end 1005, exercise time 2 → "101#0#1000#1005#2#0#".
		String sent = CHAPTER + "#0#" + row.getStartTime() + "#" + row.getEndTime() + "#" + row.getExerciseTime() + "#0#";
		until(() -> StandInServer.learnTimesOf(user).contains(sent));
		// Passes once the uploaded row's id is gone from the local list; the zero row may remain.
		until(() -> {
			for (Object left : ExamDatabase.getLearnTimeList(ctx))
				if (((StudyTimeInfo) left).getId() == row.getId())
					return false;
			return true;
		});
	}
}
