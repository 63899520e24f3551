package com.tellenix.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabase;
import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.data.RecordInfo;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.mainboard.MainActivity;
import com.tellenix.util.VersionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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

/** The main screen's question lists: wrong set, favourites, notes, hot questions, learning progress. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {
	static final String MEMBER = "13900000090";
	Context ctx;

	@BeforeClass
	public static void server() {
		StandInServer.ensureStarted();
	}

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		CustomApplication.appContext = ctx;
		ExamDatabaseTest.resetHelper();
		installBank(ctx);
	}

	/** The stand-in's question bank in place, as the app unpacks Resource.zip and copies DataBaseTest. */
	static void installBank(Context ctx) throws Exception {
		ExamUtil.initStoragePath(ctx);
		ZipInputStream zip = new ZipInputStream(new FileInputStream(new File(StandInServer.ftpHome(), "JJXS/Resource.zip")));
		for (ZipEntry entry; (entry = zip.getNextEntry()) != null;) {
			// Entry names are appended straight to the storage path, so that path has to end with
			// a separator.
			File file = new File(ExamUtil.currentStoragePath + entry.getName());
			if (entry.isDirectory()) {
				file.mkdirs();
				continue;
			}
			FileOutputStream out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of each entry, which ends this loop before the next
			// entry.
			for (int n; (n = zip.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			out.close();
		}
		zip.close();
		// Runs only after every file is written, so it finds the unpacked bank.
		ExamDatabase.resetDataBaseTest(ctx);
	}

	/** A member logged in on this phone (registered at the stand-in, so the start-up login check keeps him). */
	static void logIn(Context ctx, String name) {
		UserAccount member = new UserAccount();
		member.userName = name;
		member.password = "e14fcd72fc01736928c70c08a0328de5";
		member.vipLevel = "0";
		UserAccount.getInstance().saveAccount(member, ctx);
		StandInServer.addUser(name, member.password, ExamUtil.md5Hash16(VersionUtil.getDeviceId(ctx)), false);
	}

	/** Taps a tile of the main screen and starts the screen it opens with that intent. */
	static <T extends Activity> T openFromMain(int tile, Class<T> screen) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(tile).performClick();
		// Takes the started intent off the queue, so a later call sees only the next one.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 20 ms, about ten seconds. Each round runs whatever background work
		// has posted to the main looper.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last idle before the check; a condition that is never met fails here.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	static int count(ListView list) {
		// Stays zero until the screen sets an adapter.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** The texts of a row as the list draws it. */
	static List<String> row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row.
		View view = list.getAdapter().getView(position, null, list);
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		// The walk is depth first, so texts come in layout order: on these rows the question comes
		// first and the answer second.
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** Questions of an item/test as TopicActivity loads them. */
	List<Question> loadQuestions(int number) {
		StringBuilder ids = new StringBuilder();
		// Ids are joined with commas, e.g. "5,8,13", with no comma before the first.
		for (Long id : StandInServer.questionIds(number))
			ids.append(ids.length() == 0 ? "" : ",").append(id);
		ExamDatabase.saveTestNumberList(ctx, number, ids.toString());
		return new ExamDatabase(ctx).loadExamQuestions(number, 6, 0);
	}

	@Test
	public void wrongSetListsTheWrongAnswersFiltersByCategoryOpensAQuestionAndClears() throws Exception {
		logIn(ctx, MEMBER);
		// 一次章节测试和一次模拟考试之后的错题（TopicActivity.saveTopicList）
		ExamDatabase.addWrongSets(ctx, loadQuestions(101).subList(0, 1));
		ExamDatabase.addWrongSets(ctx, loadQuestions(1001).subList(0, 1));

		final FavoriteShowList list = openFromMain(R.id.ll_wrong_redo, FavoriteShowList.class);
		assertEquals(ExamUtil.menuWrongRedo, ExamUtil.chapterCount);
		final ListView listView = (ListView) list.findViewById(R.id.walist);
		waitFor(() -> count(listView) == 2);
		assertEquals("错题重做", ((TextView) list.findViewById(R.id.paper_top_master)).getText().toString());
		assertEquals("全部", ((TextView) list.findViewById(R.id.paper_top_sub)).getText().toString());
		List<String> first = row(listView, 0);
		assertEquals("1.按交易工具的期限划分，金融市场可分为（ ）。", first.get(0));
		assertTrue(first.get(1).startsWith("答案："));

		// 分类筛选：模拟考试
		list.findViewById(R.id.sort).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		popup.getContentView().findViewById(R.id.simulatePapers).performClick();
		assertFalse(popup.isShowing());
		assertEquals("模拟考试", ((TextView) list.findViewById(R.id.paper_top_sub)).getText().toString());
		waitFor(() -> count(listView) == 1);
		assertEquals("1.下列不属于基金管理人职责的是（ ）。", row(listView, 0).get(0));

		// 点题目：在做题页打开这一题
		listView.performItemClick(null, 0, 0);
		Intent topic = shadowOf(list).getNextStartedActivity();
		assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
		// Set for TopicActivity before it starts; the tapped row is the first of the filtered
		// list.
		assertEquals(0, ExamUtil.startQuestionIndex);
		assertEquals(2, ExamUtil.listFilter);
		assertEquals(ExamUtil.menuWrongRedo, ExamUtil.chapterCount);

		// 清空当前分类：先问，确定后清空
		list.findViewById(R.id.waset_clearall_btn).performClick();
		// The button with id cancel_btn confirms the clearing.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_btn).performClick();
		waitFor(() -> count(listView) == 0);
		// Only the simulation wrong answer is removed; the chapter one stays.
		assertEquals(0, ExamDatabase.getCollectionRecords(ctx, 2, 2).size());
		assertEquals(1, ExamDatabase.getCollectionRecords(ctx, 0, 2).size());
	}

	@Test
	public void favouritesListAndALongPressRemovesOneQuestion() throws Exception {
		logIn(ctx, MEMBER);
		for (Question question : loadQuestions(201).subList(0, 2)) {
			RecordInfo favorite = new RecordInfo();
			favorite.setQuestionId(question.getTopicId());
			favorite.setMainTestItem(question.getMainTestItem());
			ExamDatabase.addFavorite(ctx, favorite, true);
		}

		FavoriteShowList list = openFromMain(R.id.ll_myfavorite, FavoriteShowList.class);
		final ListView listView = (ListView) list.findViewById(R.id.walist);
		waitFor(() -> count(listView) == 2);
		assertEquals("我的收藏", ((TextView) list.findViewById(R.id.paper_top_master)).getText().toString());

		// Calls the listener directly; the next test drives a real long press.
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_btn).performClick();
		waitFor(() -> count(listView) == 1);
		// The second favourite is left and is numbered 1 again.
		assertEquals("1.基金募集的一般步骤包括（ ）。", row(listView, 0).get(0));
		assertEquals(1, ExamDatabase.getCollectionRecords(ctx, 0, 1).size());
	}

	@Test
	public void aLongPressOnAFavouriteOnlyAsksToRemoveIt() throws Exception {
		logIn(ctx, MEMBER);
		Question question = loadQuestions(201).get(0);
		RecordInfo favorite = new RecordInfo();
		favorite.setQuestionId(question.getTopicId());
		favorite.setMainTestItem(question.getMainTestItem());
		ExamDatabase.addFavorite(ctx, favorite, true);
		FavoriteShowList list = openFromMain(R.id.ll_myfavorite, FavoriteShowList.class);
		final ListView listView = (ListView) list.findViewById(R.id.walist);
		// Waits for a laid-out child, not just the adapter count, since the touch needs a row with
		// a size.
		waitFor(() -> listView.getChildCount() == 1);

		View item = listView.getChildAt(0);
		// The centre of the only row.
		float x = item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		listView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// Runs the clock past the long-press timeout with 200 ms to spare, so the press fires
		// before ACTION_UP.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		listView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("确定要删除这道题吗？",
				((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.price)).getText().toString());
		// A long press must not also count as a tap that opens the question.
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void aGuestIsToldToRegisterAndTheNotesListStillOpens() throws Exception {
		// No one is logged in during this test.
		RecordInfo note = new RecordInfo();
		note.setQuestionId(StandInServer.questionIds(301).get(0).intValue());
		note.setMainTestItem(1);
		note.setNote("销售人员不得承诺收益");
		ExamDatabase.saveNote(ctx, note);

		FavoriteShowList list = openFromMain(R.id.ll_challenging_exercises, FavoriteShowList.class);
		assertEquals(ctx.getString(R.string.notice_guest_register), ShadowToast.getTextOfLatestToast());
		final ListView listView = (ListView) list.findViewById(R.id.walist);
		waitFor(() -> count(listView) == 1);
		assertEquals("我的笔记", ((TextView) list.findViewById(R.id.paper_top_master)).getText().toString());

		// 清空的提示按"取消"不清空
		list.findViewById(R.id.waset_clearall_btn).performClick();
		// exit_btn closes the prompt without clearing.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.exit_btn).performClick();
		assertEquals(1, ExamDatabase.getCollectionRecords(ctx, 0, 5).size());
		list.findViewById(R.id.waset_clearall_btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_btn).performClick();
		waitFor(() -> count(listView) == 0);
		assertEquals(0, ExamDatabase.getCollectionRecords(ctx, 0, 5).size());
	}

	@Test
	public void hotQuestionsShowTheServersMostWrongAndMostFavouritedQuestions() throws Exception {
		logIn(ctx, MEMBER);
		long wrong = StandInServer.questionIds(2001).get(0), favorite = StandInServer.questionIds(3001).get(0);
		// Three other users mark the same question wrong and the same one as a favourite, so each
		// question tops its list.
		for (String user : new String[] { "13900000091", "13900000092", "13900000093" }) {
			// Registered without a device id.
			StandInServer.addUser(user, "x", null, false);
			StandInServer.addWrong(user, wrong);
			StandInServer.addFavorite(user, favorite);
		}

		Activity page = openFromMain(R.id.ll_paper_rank, com.tellenix.mainboard.PaperrankMainPage.class);
		assertEquals(ExamUtil.menuPaperRanking, ExamUtil.chapterCount);
		final ViewPager pager = (ViewPager) page.findViewById(R.id.vPager);
		// Both pages must be in the pager and loaded before they are compared.
		waitFor(() -> pager.getChildCount() == 2 && count((ListView) pager.getChildAt(0)) > 0
				&& count((ListView) pager.getChildAt(1)) > 0);
		// 两页按位置排：错误最多在左，收藏最多在右
		List<ListView> tabs = Arrays.asList((ListView) pager.getChildAt(0), (ListView) pager.getChildAt(1));
		Collections.sort(tabs, (a, b) -> a.getLeft() - b.getLeft());
		assertTrue(shown(tabs.get(0)).contains("我国第一只开放式基金是（ ）。"));
		assertFalse(shown(tabs.get(0)).contains("基金销售机构不得（ ）。"));
		assertTrue(shown(tabs.get(1)).contains("基金销售机构不得（ ）。"));
		assertTrue(row(tabs.get(1), 0).get(1).startsWith("答案："));

		// 第二个页签里点一题：做题页从这一题开始
		page.findViewById(R.id.text2).performClick();
		assertEquals(1, ExamUtil.listFilter);
		int position = shown(tabs.get(1)).indexOf("基金销售机构不得（ ）。");
		tabs.get(1).performItemClick(null, position, 0);
		assertEquals(TopicActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		// The question to start at is the row tapped in that tab.
		assertEquals(position, ExamUtil.startQuestionIndex);
	}

	/** The question of each row (the title after "n."). */
	static List<String> shown(ListView list) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < count(list); i++) {
			String title = row(list, i).get(0);
			// Drops the "n." prefix, so "1.基金销售机构不得（ ）。" gives "基金销售机构不得（ ）。". A title with no '.'
			// is kept whole, since -1 + 1 is 0.
			texts.add(title.substring(title.indexOf('.') + 1));
		}
		return texts;
	}

	@Test
	public void learningProgressListsEachChapter() throws Exception {
		// 第一节做过两次测试（80、90分），停在第4题，累计用时125秒
		ExamUtil.initDefaultRecord(101, ctx);
		// The two scores average to 85%: (80 + 90) / 2.
		ExamDatabase.saveCreditAtPosition(ctx, 101, "80");
		ExamDatabase.saveCreditAtPosition(ctx, 101, "90");
		// Zero-based index 3, the fourth question, shows as 3/5.
		ExamDatabase.updateMemCurIndexField(ctx, 101, 0, "3", "0");
		// 125 seconds shows as 2分5秒 (2 × 60 + 5).
		ExamDatabase.updateHeapTime(ctx, 101, "125");
		loadQuestions(101);
		ExamUtil.practiceMode = 0;

		LearningProcess process = Robolectric.buildActivity(LearningProcess.class).setup().get();
		final ListView list = (ListView) process.findViewById(R.id.listviewlearning);
		// There are six chapter rows, and a chapter with no record shows 0/0, 0% and 0分0秒.
		waitFor(() -> count(list) == 6);
		assertEquals(Arrays.asList("第一节 金融市场概述", "3/5", "85%", "2分5秒"), row(list, 0));
		assertEquals(Arrays.asList("第二节 证券投资基金概述", "0/0", "0%", "0分0秒"), row(list, 1));
		assertFalse(process.isFinishing());
		process.findViewById(R.id.back_button).performClick();
		assertTrue(process.isFinishing());
	}
}
