package com.tellenix.exam;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabase;
import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.data.DatabaseHelper;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.mainboard.LoginActivity;
import com.tellenix.mainboard.MainActivity;
import com.tellenix.tools.CategoryManager;
import com.tellenix.tools.PasswordEncoder;
import com.tellenix.util.VersionUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** 章节练习：题库目录 → 小节 → 下载题号 → 测试/练习，到打开做题页面为止。 */
@RunWith(RobolectricTestRunner.class)
public class ChapterPracticeTest {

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
		ExamUtil.serverIp = StandInServer.HOST;
		// A static cache: cleared here and in tearDown, so each test reads the chapter tree anew.
		CategoryManager.chapters = null;
		// 题库已导入：服务器的 JJXS.db 放到 Resource/ 下，如主界面导入时那样重建 DataBaseTest
		File bank = new File(ExamUtil.currentStoragePath + "Resource/JJXS.db");
		bank.getParentFile().mkdirs();
		Files.copy(new File(StandInServer.ftpHome().getParentFile(), "Resource/JJXS.db").toPath(), bank.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// Rebuilds DataBaseTest from the copied bank, as the main screen's import does.
		ExamDatabase.resetDataBaseTest(ctx);
	}

	@After
	public void tearDown() {
		CategoryManager.chapters = null;
	}

	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 × 20 ms, about 10 s. It idles before sleeping, so an already-posted result
		// ends the wait early.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The chapter list as the main screen's "章节练习" tile opens it. */
	static ExamDatabaseActivity chapterList() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ll_exam_database).performClick();
		return Robolectric.buildActivity(ExamDatabaseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	static void tap(Activity activity, int position) {
		ListView list = (ListView) activity.findViewById(R.id.categorylist);
		// Passes a fresh row view and the adapter's own id, as a real tap would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	/** Taps a section of the chapter list and opens the screen it starts. */
	static ChaperTitleSecond section(ExamDatabaseActivity list, int position) {
		tap(list, position);
		return Robolectric.buildActivity(ChaperTitleSecond.class, shadowOf(list).getNextStartedActivity()).setup().get();
	}

	/** Taps an item and waits for the test/practice choice it opens. */
	static ChaperTitleThird item(ChaperTitleSecond second, int position) throws InterruptedException {
		tap(second, position);
		// An item opens only after its background work, so the test waits for the started screen.
		waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(ChaperTitleThird.class, shadowOf(second).getNextStartedActivity()).setup().get();
	}

	/** A registered account bound to the given device key, stored as the current account. */
	void member(String name, String deviceKey) {
		// The password is encoded the same way the app stores it.
		String password = new PasswordEncoder().encode("secret1");
		StandInServer.addUser(name, password, deviceKey, false);
		UserAccount account = new UserAccount();
		account.userName = name;
		account.password = password;
		account.vipLevel = "0";
		UserAccount.getInstance().saveAccount(account, ctx);
	}

	/**
	 * The key the app computes for this phone. An account bound to any other key gets the re-login
	 * dialog.
	 */
	String thisPhone() {
		return ExamUtil.md5Hash16(VersionUtil.getDeviceId(ctx));
	}

	/** WrongsNum of a question in DataBaseTest: the statistics written from the server. */
	int wrongs(long questionId) {
		SQLiteDatabase db = DatabaseHelper.newInstance(ctx).getReadableDatabase();
		Cursor row = db.rawQuery("select WrongsNum from DataBaseTest where QuestionId=" + questionId, null);
		row.moveToFirst();
		int count = row.getInt(0);
		row.close();
		db.close();
		return count;
	}

	@Test
	public void theChapterListShowsTheFreeBankWithItsQuestionCountAndItsSectionsUnlocked() {
		ExamDatabaseActivity list = chapterList();

		assertEquals(1, ExamUtil.chapterCount);
		// The title shows the bank name and its question count from the copied JJXS.db.
		assertEquals("基金销售题库(共36题)", ((TextView) list.findViewById(R.id.app_title)).getText().toString());
		ListView sections = (ListView) list.findViewById(R.id.categorylist);
		assertEquals(3, sections.getAdapter().getCount());
		View row = sections.getAdapter().getView(1, null, sections);
		assertEquals("第二章 基金的募集、交易与登记", ((TextView) row.findViewById(R.id.tv_text_text)).getText().toString());
		// An invisible tv_share_text is how an unlocked section shows.
		assertEquals(View.INVISIBLE, row.findViewById(R.id.tv_share_text).getVisibility());

		ChaperTitleSecond second = section(list, 1);
		assertEquals("第二章 基金的募集、交易与登记", ((TextView) second.findViewById(R.id.app_title)).getText().toString());
		ListView items = (ListView) second.findViewById(R.id.categorylist);
		// Item ids are item numbers; the second item of the second chapter is 202.
		assertEquals(202, items.getAdapter().getItemId(1));
		second.findViewById(R.id.back_button).performClick();
		assertTrue(second.isFinishing());
	}

	@Test
	public void anItemDownloadsItsQuestionIdsAndStatisticsThenOffersTestAndPractice() throws Exception {
		member("13917000001", thisPhone());
		List<Long> ids = StandInServer.questionIds(101);
		StandInServer.addWrong("13917000001", ids.get(0));
		ChaperTitleSecond second = section(chapterList(), 0);

		ChaperTitleThird third = item(second, 0);

		// Opening an item sets chapterCount to that item's number.
		assertEquals(101, ExamUtil.chapterCount);
		assertEquals("第一节 金融市场概述", ((TextView) third.findViewById(R.id.app_title)).getText().toString());
		String stored = ExamDatabase.getTestNumberList(ctx, 101);
		// Stored as the server's ids joined by commas without spaces. Example: [10101, 10102]
		// becomes "10101,10102".
		assertEquals(ids.toString().replaceAll("[\\[\\] ]", ""), stored);
		// The preferences file named after the item number records that its ids were downloaded.
		assertTrue(ctx.getSharedPreferences("101", 0).getBoolean("Downloaded", false));
		assertTrue(wrongs(ids.get(0)) > 0);
		ListView choice = (ListView) third.findViewById(R.id.categorylist);
		assertEquals("试题测试", choice.getAdapter().getItem(0));
		assertEquals("试题练习", choice.getAdapter().getItem(1));
	}

	@Test
	public void offlineAnItemGoesOnWithTheStoredQuestionIds() throws Exception {
		ExamDatabase.saveTestNumberList(ctx, 102, "10201,10202");
		ConnectivityManager network = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the item opens from the stored id list without downloading.
		shadowOf(network).setActiveNetworkInfo(null);
		ChaperTitleSecond second = section(chapterList(), 0);

		ChaperTitleThird third = item(second, 1);

		assertEquals(102, ExamUtil.chapterCount);
		assertEquals("10201,10202", ExamDatabase.getTestNumberList(ctx, 102));
		assertEquals("第二节 证券投资基金概述", ((TextView) third.findViewById(R.id.app_title)).getText().toString());
	}

	@Test
	public void withoutAnIdListTheItemStaysClosedAndTheNextTapWaitsForBothItsDownloadAndStatistics() throws Exception {
		// 下载的目录里有一节服务器还没有题号表（303）
		File tree = new File(ExamUtil.currentStoragePath + "Resource/" + ExamUtil.chapterInfoFileName);
		String xml = new String(Files.readAllBytes(Paths.get("src/main/res/xml/chapterinfo.xml")), UTF_8);
		// Appends item 303 after 302, so the third section gets an item the server has no id list
		// for.
		Files.write(tree.toPath(), xml.replace("number=\"302\"/>",
				"number=\"302\"/>\n<item name=\"第三节 基金销售适当性\" number=\"303\"/>").getBytes(UTF_8));
		member("13917000005", thisPhone());
		long first = StandInServer.questionIds(301).get(0), second = StandInServer.questionIds(302).get(0);
		StandInServer.addWrong("13917000005", first);
		StandInServer.addWrong("13917000005", second);
		ChaperTitleSecond items = section(chapterList(), 2);

		tap(items, 2);
		// No id list on the server: a notice is shown and no screen opens.
		waitFor(() -> "题库正在更新中，敬请等待".equals(ShadowToast.getTextOfLatestToast()));

		// 题号服务器连不上，统计照常下载完成
		ExamUtil.serverIp = "offline.exam-server.example";
		tap(items, 0);
		waitFor(() -> "网络超时，请连接网络".equals(ShadowToast.getTextOfLatestToast()) && wrongs(first) > 0);
		// Lets any late result land, so a wrongly started screen would be seen.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(items).getNextStartedActivity());

		// 失败那次迟到的统计完成不计入下一次点击
		ExamUtil.serverIp = StandInServer.HOST;
		tap(items, 1);
		// Steps are counted from zero on each tap. The late statistics from the failed tap must
		// not count toward this one.
		assertEquals(0, ChaperTitleSecond.finishedSteps);
		waitFor(() -> shadowOf(items).peekNextStartedActivity() != null);
		// The next screen opens only after both the id list and the statistics have arrived.
		assertFalse(ExamDatabase.getTestNumberList(ctx, 302).isEmpty());
		assertTrue(wrongs(second) > 0);
	}

	@Test
	public void practiceAndAGuestsTestOpenTheQuestionsAtOnce() throws Exception {
		ChaperTitleThird third = item(section(chapterList(), 0), 0);

		tap(third, 1);
		// Practice (mode 1) opens at once.
		Intent practice = shadowOf(third).getNextStartedActivity();
		assertEquals(TopicActivity.class.getName(), practice.getComponent().getClassName());
		assertEquals(1, ExamUtil.practiceMode);
		assertEquals(101, ExamUtil.chapterCount);

		tap(third, 0);
		// With no saved account, the test (mode 0) also opens at once.
		assertEquals(TopicActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, ExamUtil.practiceMode);
	}

	@Test
	public void aMembersTestRestoresTheAnswersSavedOnTheServerBeforeOpening() throws Exception {
		String name = "13917000002";
		member(name, thisPhone());
		List<Long> ids = StandInServer.questionIds(101);
		StandInServer.addAnswer(name, 101, ids.get(0), 0, "B");
		StandInServer.addAnswer(name, 101, ids.get(1), 0, "AC");
		ChaperTitleThird third = item(section(chapterList(), 0), 0);

		tap(third, 0);
		// A member's test waits for the saved answers to be restored before opening.
		assertNull(shadowOf(third).getNextStartedActivity());
		waitFor(() -> shadowOf(third).peekNextStartedActivity() != null);

		assertEquals(TopicActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, ExamUtil.practiceMode);
		List<Question> questions = new ExamDatabase(ctx).loadExamQuestions(101, 6, 0);
		assertEquals("B", questions.get(0).testAnswer);
		assertEquals("AC", questions.get(1).testAnswer);
		// After two restored answers, the saved place for mode 0 reads 1.
		assertEquals(1, ExamDatabase.getCurrentIndex(ctx, 101, 0));
	}

	@Test
	public void anAccountLoggedInOnAnotherPhoneGetsTheReLoginDialog() throws Exception {
		// Bound to a key other than this phone's, so the server treats the account as logged in
		// elsewhere.
		member("13917000003", "another-phone");
		// 主界面点击"章节练习"时的状态
		ExamUtil.freeBankName = "基金销售题库";
		// The list screen is built directly, so these statics are set as the main screen's tile
		// would set them.
		ExamUtil.chapterCount = ExamUtil.menuChapterPractice;
		ExamDatabaseActivity list = Robolectric.buildActivity(ExamDatabaseActivity.class).setup().get();

		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		TextView message = (TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.price);
		assertEquals("亲，该账号在其他手机上登陆了，请重新登陆", message.getText().toString());
		// Cancelling the dialog sends the user to the login screen.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
}
