package com.tellenix.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabase;
import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.data.PracticeInfo;
import com.tellenix.data.RecordInfo;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.mainboard.FeedbackActivity;
import com.tellenix.mainboard.LoginActivity;
import com.tellenix.tools.FtpManager;
import com.tellenix.tools.PasswordEncoder;
import com.tellenix.util.VersionUtil;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** The question screen, opened as the chapter and paper lists open it: state in ExamUtil, no extras. */
@RunWith(RobolectricTestRunner.class)
public class TopicActivityTest {
	/**
	 * TEST and PRACTICE are the values written to ExamUtil.practiceMode. CHAPTER and PAPER are
	 * bank numbers with six questions each.
	 */
	static final int CHAPTER = 101, PAPER = 1001, TEST = 0, PRACTICE = 1;
	static final String MEMBER = "13800138016";
	Context ctx;
	ActivityController<TopicActivity> controller;

	@BeforeClass
	public static void server() {
		StandInServer.ensureStarted();
	}

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		CustomApplication.appContext = ctx;
		ExamDatabaseTest.resetHelper();
		ExamUtil.initStoragePath(ctx);
		// Static state that tests change. It is reset so no test inherits night mode or the
		// previous test's question list.
		ExamUtil.nightMode = false;
		TopicActivity.topics = null;
		// 题库如资源下载后那样解压并导入
		FtpManager.unzipFile(new File(StandInServer.ftpHome(), "JJXS/Resource.zip").getPath(), ExamUtil.currentStoragePath);
		// Imports the freshly unzipped bank. The test that blanks options calls it again after
		// editing the file.
		ExamDatabase.resetDataBaseTest(ctx);
	}

	/** The chapter list's part: the chapter's question ids stored, its MemCurIndex row, mode and number set. */
	void choose(int number, int mode) {
		// The ids are stored comma-joined, as the chapter list stores them.
		StringBuilder ids = new StringBuilder();
		for (Long id : StandInServer.questionIds(number))
			ids.append(ids.length() == 0 ? "" : ",").append(id);
		ExamDatabase.saveTestNumberList(ctx, number, ids.toString());
		// Writes the MemCurIndex row with its seven empty slots.
		ExamUtil.initDefaultRecord(number, ctx);
		ExamUtil.chapterCount = number;
		ExamUtil.practiceMode = mode;
	}

	void member() {
		UserAccount account = new UserAccount();
		account.userName = MEMBER;
		account.password = "e14fcd72fc01736928c70c08a0328de5";
		account.vipLevel = "0";
		UserAccount.getInstance().saveAccount(account, ctx);
		StandInServer.addUser(MEMBER, account.password, ExamUtil.md5Hash16(VersionUtil.getDeviceId(ctx)), false);
	}

	TopicActivity open() throws Exception {
		// No extras: the screen takes chapter and mode from ExamUtil.
		Intent intent = new Intent(ctx, TopicActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		controller = Robolectric.buildActivity(TopicActivity.class, intent).setup();
		final TopicActivity topic = controller.get();
		// Robolectric leaves the window GONE; shown on a device, where the Chronometer ticks
		topic.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
		// The screen either closes (id list rejected) or shows an index such as "1/6".
		until(() -> topic.isFinishing() || ((TextView) topic.findViewById(R.id.paperId)).length() > 0);
		return topic;
	}

	/** Idles the main looper until the background work has brought cond about. */
	static void until(BooleanSupplier cond) throws InterruptedException {
		// Bounded to about 4 s. A final idle and assert turn a timeout into a test failure instead
		// of a hang.
		for (int i = 0; i < 400 && !cond.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cond.getAsBoolean());
	}

	static String index(Activity a) {
		return ((TextView) a.findViewById(R.id.paperId)).getText().toString();
	}

	static Question question(int i) {
		return (Question) TopicActivity.topics.get(i);
	}

	/** The flipper's page that shows the current question (its title is the question's stem). */
	static View page() {
		// The flipper may hold pages for other questions, so the page is matched by the current
		// question's stem.
		ViewGroup flipper = TopicActivity.topicContainer;
		for (int i = 0; i < flipper.getChildCount(); i++) {
			ViewGroup slot = (ViewGroup) flipper.getChildAt(i);
			// Empty slots are skipped before reading a title.
			if (slot.getChildCount() > 0 && ((TextView) slot.findViewById(R.id.paperTitle)).getText().toString()
					.equals(question(TopicActivity.curIndex).stem))
				return slot.getChildAt(0);
		}
		throw new AssertionError("no page shows question " + TopicActivity.curIndex);
	}

	static RadioButton option(int i) {
		return (RadioButton) ((RadioGroup) page().findViewById(R.id.RadioGroup1)).getChildAt(i);
	}

	static CheckBox box(int i) {
		// The submit button's parent holds one row per option. Each row's first child is the
		// CheckBox.
		return (CheckBox) ((ViewGroup) ((ViewGroup) page().findViewById(R.id.submit_button).getParent()).getChildAt(i))
				.getChildAt(0);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void swipeLeft(Activity a) {
		long t = SystemClock.uptimeMillis();
		// The finger moves 280 px left (x from 300 to 20) over 40 ms at a steady y of 200. Each
		// event is recycled after dispatch.
		float[] xs = { 300, 250, 150, 60, 20 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(t, t + 10 * i, action, xs[i], 200, 0);
			a.dispatchTouchEvent(event);
			event.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View dialogButton(int id) {
		return ShadowAlertDialog.getLatestAlertDialog().findViewById(id);
	}

	static String dialogText() {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.price)).getText().toString();
	}

	/** Opens the "more" (header right) or settings (index) popup and returns its content. */
	static View popup(Activity a, int anchor) {
		click(a, anchor);
		// The popup is looked up through the application shadow, which tracks the most recent one
		// shown.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	List<Question> stored(int number) {
		return new ExamDatabase(ctx).loadExamQuestions(number, 6, 0);
	}

	@Test
	public void practiceMarksAnAnswerAtOnceStoresItAndMovesBackAndForth() throws Exception {
		member();
		choose(CHAPTER, PRACTICE);
		TopicActivity topic = open();

		assertEquals("1/6", index(topic));
		assertEquals("【单项选择题】\n1. 按交易工具的期限划分，金融市场可分为（ ）。",
				((TextView) page().findViewById(R.id.paperTitle)).getText().toString());
		assertEquals("一级市场和二级市场", option(1).getText().toString());
		// In practice mode checkBtn is the "previous" button and handinBtn moves forward.
		assertEquals("上一题", ((TextView) topic.findViewById(R.id.checkBtn)).getText().toString());

		option(1).performClick();
		// A practice answer is stored the moment it is picked.
		assertEquals("B", stored(CHAPTER).get(0).practiceAnswer);
		assertEquals("正确答案：A", ((TextView) page().findViewById(R.id.check)).getText().toString());
		assertEquals(View.VISIBLE, page().findViewById(R.id.check).getVisibility());
		// The picked wrong option turns red and the correct one green. There is no auto-advance in
		// practice, so the index stays at 1/6.
		assertEquals(Color.parseColor("#f75266"), option(1).getCurrentTextColor());
		assertEquals(Color.parseColor("#93b844"), option(0).getCurrentTextColor());
		assertEquals("1/6", index(topic));

		click(topic, R.id.handinBtn);
		assertEquals("2/6", index(topic));
		assertTrue(((TextView) page().findViewById(R.id.paperTitle)).getText().toString().contains("2. 下列属于货币市场工具的有"));
		click(topic, R.id.checkBtn);
		assertEquals("1/6", index(topic));
		click(topic, R.id.checkBtn);
		assertEquals("已经是第一题！", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 5; i++)
			click(topic, R.id.handinBtn);
		assertEquals("6/6", index(topic));
		click(topic, R.id.handinBtn);
		assertEquals("已经是最后一题", ShadowToast.getTextOfLatestToast());
		// curIndex is zero-based: the sixth question is 5.
		assertEquals(5, TopicActivity.curIndex);
	}

	@Test
	public void aTestIsAnsweredHandedInScoredAndItsWrongAnswersQueued() throws Exception {
		member();
		choose(PAPER, TEST);
		TopicActivity topic = open();
		assertEquals("交卷", ((TextView) topic.findViewById(R.id.handinBtn)).getText().toString());

		// In test mode a single-choice answer advances at once.
		option(0).performClick(); // 单选 A，正确，自动翻到下一题
		assertEquals("2/6", index(topic));
		page().findViewById(R.id.submit_button).performClick();
		assertEquals("您尚未选择任何答案", ShadowToast.getTextOfLatestToast());
		box(0).performClick();
		box(2).performClick();
		// The wrong answer AC is stored as given and is only marked at hand-in.
		page().findViewById(R.id.submit_button).performClick(); // 多选 AC，应为 ABC
		assertEquals("3/6", index(topic));
		page().findViewById(R.id.analysis_btnSubmit).performClick();
		assertEquals("您尚未作答", ShadowToast.getTextOfLatestToast());
		((EditText) page().findViewById(R.id.analysis_fillin)).setText("资金融通、价格发现");
		page().findViewById(R.id.analysis_btnSubmit).performClick();
		assertEquals("4/6", index(topic));
		assertEquals(Arrays.asList("A", "AC", "资金融通、价格发现"),
				Arrays.asList(stored(PAPER).get(0).testAnswer, stored(PAPER).get(1).testAnswer, stored(PAPER).get(2).testAnswer));

		click(topic, R.id.handinBtn);
		// Questions 4 to 6 are unanswered: 3 of 6.
		assertEquals("还有3道题未答，确认交卷吗？", dialogText());
		// cancel_btn carries the "确定" label and confirms the hand-in.
		assertEquals("确定", ((TextView) dialogButton(R.id.cancel_btn)).getText().toString());
		dialogButton(R.id.cancel_btn).performClick();
		AlertDialog score = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("1", ((TextView) score.findViewById(R.id.score_num)).getText().toString());
		// 1 correct of 6 is 16.67%, shown truncated as 16%. The same 16 is stored as the credit
		// and in the ranking record.
		assertEquals("正确率16%", ((TextView) score.findViewById(R.id.paper_percent)).getText().toString());
		assertEquals("总共6题", ((TextView) score.findViewById(R.id.total_num)).getText().toString());
		assertTrue(((TextView) score.findViewById(R.id.score_content)).getText().toString().startsWith("不合格！请继续努力!"));
		assertEquals(16, ExamDatabase.getLastCredit(ctx, PAPER));
		assertTrue(ExamDatabase.getRankingRecords(ctx).get(0).toString().startsWith("#1001#16#"));
		// The two wrong answers go to collection records from background work, so the test waits
		// for them.
		until(() -> ExamDatabase.getCollectionRecords(ctx, 0, 2).size() == 2);
		List<String> queue = new ArrayList<String>();
		for (Object o : ExamDatabase.getUserInfoUploads(ctx))
			queue.add(((PracticeInfo) o).getQuestionId() + "/" + ((PracticeInfo) o).getInfoTable());
		// Entries are question id / info table pairs. containsAll allows other queued entries.
		assertTrue(queue.containsAll(Arrays.asList("100101/4", "100102/3", "100104/3")));

		click(topic, R.id.handinBtn);
		// A second hand-in is refused once the paper is scored.
		assertEquals("己交卷，请退出再次答题", ShadowToast.getTextOfLatestToast());
		score.findViewById(R.id.score_sure_btn).performClick();
		// The ranking screen is started for a result and the question screen closes.
		Intent ranking = shadowOf(topic).getNextStartedActivityForResult().intent;
		assertEquals(RankingByCredit.class.getName(), ranking.getComponent().getClassName());
		assertEquals(PAPER, ranking.getIntExtra("MyRankSelectID", 0));
		assertTrue(topic.isFinishing());
	}

	@Test
	public void swipingTurnsPagesAndAGuestStopsAtTheFreeCountUntilLoggedIn() throws Exception {
		choose(CHAPTER, PRACTICE);
		TopicActivity topic = open();
		// A guest (no member()) can reach questions 2 to 5 by swiping.
		for (int i = 2; i <= 5; i++) {
			swipeLeft(topic);
			assertEquals(i + "/6", index(topic));
		}
		swipeLeft(topic);
		assertEquals("游客只能免费练习前5题，登录后即可继续答题，请问您是否要登录？", dialogText());
		// The sixth swipe is blocked at the free count, and the index stays on 5.
		assertEquals("5/6", index(topic));
		click(topic, R.id.handinBtn);
		// Moving on with the dialog open does not pass the limit either.
		assertEquals(4, TopicActivity.curIndex);
		assertEquals("5/6", index(topic));
		dialogButton(R.id.cancel_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());

		member();
		// Once an account is saved, the same swipe passes.
		swipeLeft(topic);
		assertEquals("6/6", index(topic));
	}

	@Test
	public void favouriteNoteAndShowAnswersWorkOnTheCurrentQuestion() throws Exception {
		member();
		choose(CHAPTER, TEST);
		TopicActivity topic = open();
		int id = question(0).topicId;

		click(topic, R.id.collectBtn);
		assertEquals("取消收藏", ((TextView) topic.findViewById(R.id.collectBtn)).getText().toString());
		// The favourite is stored under the current question's topicId. Clicking again removes it.
		assertEquals(id, ((RecordInfo) ExamDatabase.getCollectionRecords(ctx, 0, 1).get(0)).getQuestionId());
		click(topic, R.id.collectBtn);
		assertEquals("收藏此题", ((TextView) topic.findViewById(R.id.collectBtn)).getText().toString());
		assertEquals(0, ExamDatabase.getCollectionRecords(ctx, 0, 1).size());

		assertEquals(View.GONE, page().findViewById(R.id.check).getVisibility());
		click(topic, R.id.checkBtn);
		// In test mode checkBtn toggles the answer display, and its label switches to "答题模式".
		assertEquals("答题模式", ((TextView) topic.findViewById(R.id.checkBtn)).getText().toString());
		assertEquals("正确答案：A", ((TextView) page().findViewById(R.id.check)).getText().toString());
		assertEquals("按期限划分，期限在一年以内的为货币市场，一年以上的为资本市场。",
				((TextView) page().findViewById(R.id.analyseinfo)).getText().toString());
		click(topic, R.id.checkBtn);
		assertEquals(View.GONE, page().findViewById(R.id.check).getVisibility());

		click(topic, R.id.btn_note);
		assertEquals(View.VISIBLE, page().findViewById(R.id.mynote).getVisibility());
		page().findViewById(R.id.btnNoteEdit).performClick();
		dialogButton(R.id.note_save_btn).performClick();
		// An empty note is rejected before saving.
		assertEquals("请填写解析内容再提交", ShadowToast.getTextOfLatestToast());
		((EditText) dialogButton(R.id.note_input)).setText("货币市场一年以内");
		dialogButton(R.id.note_save_btn).performClick();
		assertEquals("解析已保存", ShadowToast.getTextOfLatestToast());
		assertEquals("货币市场一年以内", ((TextView) page().findViewById(R.id.noteContent)).getText().toString());
		page().findViewById(R.id.btnNoteEdit).performClick();
		EditText input = (EditText) dialogButton(R.id.note_input);
		// Editing starts from the saved text, and saving again replaces it.
		assertEquals("货币市场一年以内", input.getText().toString());
		input.setText("货币市场：一年以内");
		dialogButton(R.id.note_save_btn).performClick();
		assertEquals("货币市场：一年以内", ExamDatabase.getNote(id, ctx));

		page().findViewById(R.id.btnNoteDel).performClick();
		assertEquals("您确定删除该解析吗？", dialogText());
		// cancel_btn confirms the deletion. Afterwards getNote returns "" rather than the old
		// text.
		dialogButton(R.id.cancel_btn).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals("", ExamDatabase.getNote(id, ctx));
	}

	@Test
	public void theAnswerCardCountsAndReturnsToTheTappedQuestion() throws Exception {
		member();
		choose(CHAPTER, TEST);
		TopicActivity topic = open();
		option(0).performClick();
		box(1).performClick();
		page().findViewById(R.id.submit_button).performClick();

		popup(topic, R.id.ll_head_right_view).findViewById(R.id.btn_t_card).performClick();
		Intent card = shadowOf(topic).getNextStartedActivityForResult().intent;
		TcardActivity tcard = Robolectric.buildActivity(TcardActivity.class, card).setup().get();
		assertEquals("6", ((TextView) tcard.findViewById(R.id.paperNum)).getText().toString());
		// Two answered: the single choice A is correct, the multiple choice B alone is wrong.
		assertEquals("2", ((TextView) tcard.findViewById(R.id.answeredNum)).getText().toString());
		assertEquals("4", ((TextView) tcard.findViewById(R.id.notansweredNum)).getText().toString());
		assertEquals("1", ((TextView) tcard.findViewById(R.id.correctNum)).getText().toString());

		ViewGroup table = tcard.findViewById(R.id.tableLayout1);
		((ViewGroup) table.getChildAt(0)).getChildAt(3).performClick();
		assertTrue(tcard.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(tcard).getResultCode());
		// The result is handed back by hand, because the two activities are built separately.
		shadowOf(topic).receiveResult(card, Activity.RESULT_OK, shadowOf(tcard).getResultIntent());
		assertEquals("4/6", index(topic));
		assertEquals(3, TopicActivity.curIndex);
	}

	@Test
	public void aGuestIsStoppedAtTheFreeCountFromTheAnswerCardAndByAutoAdvance() throws Exception {
		choose(CHAPTER, TEST);
		TopicActivity topic = open();
		popup(topic, R.id.ll_head_right_view).findViewById(R.id.btn_t_card).performClick();
		Intent card = shadowOf(topic).getNextStartedActivityForResult().intent;
		TcardActivity tcard = Robolectric.buildActivity(TcardActivity.class, card).setup().get();
		ViewGroup table = tcard.findViewById(R.id.tableLayout1);
		((ViewGroup) table.getChildAt(1)).getChildAt(0).performClick(); // 第6题
		// A guest tapping question 6 gets the login dialog, and the card stays open.
		assertFalse(tcard.isFinishing());
		assertEquals("游客只能免费练习前5题，登录后即可继续答题，请问您是否要登录？", dialogText());
		dialogButton(R.id.exit_btn).performClick();
		((ViewGroup) table.getChildAt(0)).getChildAt(4).performClick(); // 第5题
		assertTrue(tcard.isFinishing());
		shadowOf(topic).receiveResult(card, Activity.RESULT_OK, shadowOf(tcard).getResultIntent());
		assertEquals("5/6", index(topic));

		box(0).performClick();
		page().findViewById(R.id.submit_button).performClick();
		// Auto-advance after answering question 5 hits the same free-count dialog and stays on 5.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals("游客只能免费练习前5题，登录后即可继续答题，请问您是否要登录？", dialogText());
		assertEquals(4, TopicActivity.curIndex);
		assertEquals("5/6", index(topic));
	}

	@Test
	public void redoClearsTheAnswersHereAndOnTheServer() throws Exception {
		member();
		// The server already holds an answer for 10102, so redo must clear the server's answers as
		// well as local ones.
		StandInServer.addAnswer(MEMBER, CHAPTER, 10102, 0, "AB");
		choose(CHAPTER, TEST);
		TopicActivity topic = open();
		option(0).performClick();
		assertEquals("A", stored(CHAPTER).get(0).testAnswer);
		assertEquals("2/6", index(topic));

		popup(topic, R.id.ll_head_right_view).findViewById(R.id.btn_t_redo).performClick();
		assertEquals("重新开始将删除现有的答题记录,是否确定重新开始?", dialogText());
		dialogButton(R.id.cancel_btn).performClick();
		assertEquals("1/6", index(topic));
		// "N" marks an unanswered question.
		assertEquals("N", question(0).testAnswer);
		until(() -> StandInServer.answersOf(MEMBER, CHAPTER).isEmpty() && "N".equals(stored(CHAPTER).get(0).testAnswer));
	}

	@Test
	public void pauseSettingsShareAndErrorReport() throws Exception {
		member();
		choose(CHAPTER, TEST);
		TopicActivity topic = open();
		TextView timer = (TextView) topic.findViewById(R.id.usedtime);

		// About 3.5 s of running time before the pause.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
		click(topic, R.id.usedtime);
		assertEquals("先休息一会吧,让脑子飞一下", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// The five paused seconds are not added to the timer.
		assertEquals("00:03", timer.getText().toString());
		click(topic, R.id.handinBtn);
		assertEquals("目前在暂停状态，不能交卷", ShadowToast.getTextOfLatestToast());
		click(topic, R.id.usedtime);
		assertEquals("请继续答题", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		// Only running time counts: 3.5 s plus 2.5 s shows 00:05, not a time that includes the
		// pause.
		assertEquals("00:05", timer.getText().toString());

		popup(topic, R.id.paperId).findViewById(R.id.setting_theme).performClick();
		assertTrue(ExamUtil.nightMode);
		assertEquals(View.VISIBLE, topic.findViewById(R.id.night_modle_view).getVisibility());
		popup(topic, R.id.paperId).findViewById(R.id.setting_pageturning).performClick();
		assertTrue(ExamUtil.manualPaging);
		popup(topic, R.id.paperId).findViewById(R.id.setting_fullscreen).performClick();
		assertTrue((topic.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);

		popup(topic, R.id.ll_head_right_view).findViewById(R.id.btn_t_share).performClick();
		Intent chooser = shadowOf(topic).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(
				"www.share-site.example/webq/JJXS/101.html?questionId=10101&ShareUserName=" + new PasswordEncoder().encode(MEMBER)));

		popup(topic, R.id.ll_head_right_view).findViewById(R.id.btn_t_wrongreply).performClick();
		assertEquals(FeedbackActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void leavingSavesThePlaceAndTimeAndReopeningResumesThere() throws Exception {
		member();
		choose(CHAPTER, TEST);
		TopicActivity topic = open();
		option(0).performClick();
		box(0).performClick();
		page().findViewById(R.id.submit_button).performClick();
		assertEquals("3/6", index(topic));
		// 65 s of running time shows as "01:0x".
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
		String used = ((TextView) topic.findViewById(R.id.usedtime)).getText().toString();
		assertTrue(used.startsWith("01:0"));

		click(topic, R.id.back_button);
		assertTrue(topic.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(topic).getResultCode());
		// The place is saved as the screen is destroyed. The wait then looks for index 2 (the
		// zero-based third question) and at least 64000 ms of elapsed time.
		controller.pause().stop().destroy();
		until(() -> ExamDatabase.getCurrentIndex(ctx, CHAPTER, TEST) == 2 && ExamDatabase.getElapseTime(ctx, CHAPTER) >= 64000);

		topic = open();
		assertEquals("3/6", index(topic));
		// Reopening restores the same elapsed time, not zero.
		assertEquals(used, ((TextView) topic.findViewById(R.id.usedtime)).getText().toString());
	}

	@Test
	public void aChoiceQuestionWithoutOptionsIsShownWithoutThem() throws Exception {
		// Blanks every option of question 10101 in the bank file, then re-imports it so the screen
		// reads the change.
		SQLiteDatabase bank = SQLiteDatabase.openDatabase(ExamUtil.currentStoragePath + "Resource/JJXS.db", null, 0);
		bank.execSQL("update DataBaseTest set AnswerA='', AnswerB='', AnswerC='', AnswerD='', AnswerE='' where QuestionId=10101");
		bank.close();
		ExamDatabase.resetDataBaseTest(ctx);
		member();
		choose(CHAPTER, TEST);
		TopicActivity topic = open();

		assertEquals("1/6", index(topic));
		// A choice question with no options gets an empty RadioGroup, and swiping still works.
		assertEquals(0, ((RadioGroup) page().findViewById(R.id.RadioGroup1)).getChildCount());
		swipeLeft(topic);
		assertEquals("2/6", index(topic));
		assertEquals("股票", box(3).getText().toString());
	}

	@Test
	public void aChapterWithoutLocalIdsFetchesThemFromTheServer() throws Exception {
		// No id list is saved for 102, so the screen must fetch the ids from the server. The first
		// is 10201.
		ExamUtil.initDefaultRecord(102, ctx);
		ExamUtil.chapterCount = 102;
		ExamUtil.practiceMode = PRACTICE;
		TopicActivity topic = open();
		assertFalse(topic.isFinishing());
		assertEquals("1/6", index(topic));
		assertEquals(10201, question(0).topicId);
	}

	@Test
	public void aRejectedIdListClosesTheScreen() throws Exception {
		ExamUtil.chapterCount = 109; // 服务器没有这一节
		ExamUtil.practiceMode = PRACTICE;
		TopicActivity topic = open();
		// A rejected id list closes the screen with a network-error toast.
		assertTrue(topic.isFinishing());
		assertEquals("网络错误，请稍后重试", ShadowToast.getTextOfLatestToast());
	}
}
