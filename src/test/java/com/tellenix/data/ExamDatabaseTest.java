package com.tellenix.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.tellenix.exam.ExamUtil;
import com.tellenix.exam.Question;
import com.tellenix.exam.QuestionType;
import com.tellenix.global.CustomApplication;
import com.tellenix.util.RegexMatcher;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The data layer's jobs, called as the screens call them. */
@RunWith(RobolectricTestRunner.class)
public class ExamDatabaseTest {
	/**
	 * Matches the ChartperId column of the rows written by importChapter.
	 */
	private static final int CHAPTER = 101;
	private Context ctx;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		CustomApplication.appContext = ctx;
		resetHelper();
		ExamUtil.initStoragePath(ctx);
	}

	/**
	 * DatabaseHelper and LocalBroadcastManager keep one instance per process; each test has a fresh application.
	 * The app's threads left running by the previous test end first, and what they post is handled and forgotten.
	 */
	public static void resetHelper() throws Exception {
		// Waits up to 200 × 50 ms for app threads from the previous test.
		for (int i = 0; i < 200 && appThreadsBusy(); i++) {
			Thread.sleep(50);
		}
		try {
			// Posts left by the previous test may touch its destroyed screens. Their failures are
			// ignored.
			shadowOf(Looper.getMainLooper()).idle();
		} catch (RuntimeException leftover) {
			// 上一个测试的界面已不存在
		}
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// Clearing both singletons makes the next getInstance build against this test's
		// application.
		Field f = DatabaseHelper.class.getDeclaredField("sInstance");
		f.setAccessible(true);
		f.set(null, null);
		Field l = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
		l.setAccessible(true);
		l.set(null, null);
	}

	static boolean appThreadsBusy() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			// WAITING threads count as finished. Sleeping or running threads with app frames count
			// as busy.
			if (thread.getKey() != Thread.currentThread() && thread.getKey().getState() != Thread.State.WAITING) {
				for (StackTraceElement frame : thread.getValue()) {
					if (frame.getClassName().startsWith("com.tellenix.")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/** JJXS.db text columns: UTF-8 as lowercase hex, each digit d written as 15 - d. */
	static String enc(String text) {
		StringBuilder sb = new StringBuilder();
		for (byte b : text.getBytes(StandardCharsets.UTF_8)) {
			// Example: 'A' is 0x41; its digits 4 and 1 become 11 and 14, giving "be". A Chinese
			// character takes three bytes, so six hex digits.
			sb.append(Integer.toHexString(15 - ((b >> 4) & 15))).append(Integer.toHexString(15 - (b & 15)));
		}
		return sb.toString();
	}

	/** Writes Resource/JJXS.db and imports the chapter as LoadDatabaseThread and MainActivity do. */
	private List<Question> importChapter() {
		File dir = new File(ExamUtil.currentStoragePath + "Resource");
		dir.mkdirs();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dir, "JJXS.db"), null);
		db.execSQL("create table DataBaseTest (QuestionId int, SubQuestionId int, MainTestItem int, ChartperId int,"
				+ " QuestionType text, QuestionAnswer text, TestSubject text, CommonTestSubject text, PreTestSubject text,"
				+ " AnswerA text, AnswerB text, AnswerC text, AnswerD text, AnswerE text, Analysis text,"
				+ " MyTestAnswer text, MyPraticeAnswer text)");
		// The placeholders are QuestionId, QuestionType, QuestionAnswer, TestSubject, AnswerA–D
		// and Analysis. Both stored answers start as 'N'.
		String row = "insert into DataBaseTest values (?,0,1,101,?,?,?,'','',?,?,?,?,'',?,'N','N')";
		db.execSQL(row, new Object[] { 10001, "A", "B", enc("基金是什么？"), enc("股票"), enc("集合投资"), enc("债券"),
				enc("存款"), enc("基金是一种集合投资方式") });
		db.execSQL(row, new Object[] { 10002, "D", "AC", enc("哪些属于基金销售机构？"), enc("银行"), enc("菜场"),
				enc("证券公司"), "", enc("银行和证券公司可以销售基金") });
		db.close();

		String reply = "10001,10002";
		// The id list must be digits 3 to 10 long, separated by commas, as the server replies.
		assertTrue(RegexMatcher.matches("^([0-9]{3,10},?)*$", reply));
		ExamDatabase.saveTestNumberList(ctx, CHAPTER, reply);
		// DataBaseTest is rebuilt from Resource/JJXS.db and only then gets its added columns.
		ExamDatabase.resetDataBaseTest(ctx);
		ExamDatabase.alterDataBaseTestAddColumns(ctx);
		return load();
	}

	private List<Question> load() {
		return new ExamDatabase(ctx).loadExamQuestions(CHAPTER, 6, 0);
	}

	@Test
	public void chapterQuestionsComeBackDecodedInTheFieldsTheScreensRead() {
		List<Question> questions = importChapter();

		assertEquals(2, questions.size());
		Question single = questions.get(0);
		// The stem is prefixed with its position in the chapter.
		assertEquals("1. 基金是什么？", single.stem);
		assertEquals(Arrays.asList("A.股票", "B.集合投资", "C.债券", "D.存款"), single.options);
		assertEquals(QuestionType.SINGLE_CHOICE, single.type);
		assertEquals("B", single.getRightAnswer());
		assertEquals("基金是一种集合投资方式", single.questionAnalysis);
		assertEquals("N", single.testAnswer);
		assertEquals(1, single.getMainTestItem());
		Question multiple = questions.get(1);
		assertEquals("2. 哪些属于基金销售机构？", multiple.stem);
		assertEquals(Arrays.asList("A.银行", "B.菜场", "C.证券公司"), multiple.options);
		assertEquals(QuestionType.MULTIPLE_CHOICE, multiple.type);
	}

	@Test
	public void testAnswersAreStoredAndQueuedUnderTheChapterPracticeAnswersOnlyStored() {
		List<Question> questions = importChapter();
		Question practice = questions.get(1);
		practice.practiceAnswer = "AC";
		ExamDatabase.updateQuestionAnswer(ctx, practice, 1);
		// A practice answer (mode 1) is stored but not queued for upload.
		assertEquals(0, ExamDatabase.countSchedules(ctx));

		Question test = questions.get(0);
		test.testAnswer = "B";
		ExamDatabase.updateQuestionAnswer(ctx, test, 0);

		assertEquals("B", load().get(0).testAnswer);
		assertEquals("AC", load().get(1).practiceAnswer);
		// Test answers are queued under the chapter number, as a string.
		assertEquals(Arrays.asList("101"), ExamDatabase.getScheduleTypes(ctx));
		AccountInfo queued = (AccountInfo) ExamDatabase.getScheduleRecords(ctx, CHAPTER).get(0);
		assertEquals("10001", queued.getQuestionId());
		assertEquals("B", queued.getAnswer());
	}

	@Test
	public void favouritesNotesAndWrongSetAreQueuedAndListedByTypeAndCategory() {
		List<Question> questions = importChapter();
		RecordInfo favorite = new RecordInfo();
		favorite.setQuestionId(10001);
		favorite.setMainTestItem(1);
		ExamDatabase.addFavorite(ctx, favorite, true);
		RecordInfo note = new RecordInfo();
		note.setQuestionId(10002);
		note.setMainTestItem(1);
		note.setNote("记住银行和证券公司");
		ExamDatabase.saveNote(ctx, note);
		ExamDatabase.addWrongSets(ctx, questions.subList(1, 2));

		assertEquals("基金是什么？", ((RecordInfo) ExamDatabase.getCollectionRecords(ctx, 1, 1).get(0)).getSubject());
		assertEquals(0, ExamDatabase.getCollectionRecords(ctx, 2, 1).size());
		assertEquals(10002, ((RecordInfo) ExamDatabase.getCollectionRecords(ctx, 0, 5).get(0)).getQuestionId());
		assertEquals(10002, ((RecordInfo) ExamDatabase.getCollectionRecords(ctx, 1, 2).get(0)).getQuestionId());
		assertEquals("记住银行和证券公司", ExamDatabase.getNote(10002, ctx));

		ExamDatabase.removeFavorite(ctx, 10001);
		assertEquals(0, ExamDatabase.getCollectionRecords(ctx, 0, 1).size());
		List<String> queue = new ArrayList<String>();
		for (Object o : ExamDatabase.getUserInfoUploads(ctx)) {
			PracticeInfo p = (PracticeInfo) o;
			queue.add(p.questionId + "/" + p.infoTable + "/" + p.operFlag);
		}
		assertEquals(3, queue.size());
		// Entries are questionId/infoTable/operFlag. The favourite added and then removed leaves
		// one entry, "10001/1/2", so three in total.
		assertTrue(queue.containsAll(Arrays.asList("10001/1/2", "10002/2/1", "10002/3/1")));
	}

	@Test
	public void scoresFillTheSevenSlotsInTurn() {
		// Empty before initDefaultRecord creates the row.
		assertEquals("", ExamDatabase.getCreditHistory(ctx, 1001));
		ExamUtil.initDefaultRecord(1001, ctx);
		// Eight scores go into seven slots, so the eighth wraps round to slot 1.
		for (int i = 1; i <= 8; i++) {
			ExamDatabase.saveCreditAtPosition(ctx, 1001, String.valueOf(60 + i));
		}

		String[] parts = ExamDatabase.getCreditHistory(ctx, 1001).split("#");
		// 16 parts separated by '#'. Slot k sits at index 2k-1.
		assertEquals(16, parts.length);
		assertEquals("68", parts[1]);
		for (int slot = 2; slot <= 7; slot++) {
			assertEquals(String.valueOf(60 + slot), parts[2 * slot - 1]);
		}
		assertEquals("68", parts[15]);
	}

	@Test
	public void lookupsByTypeAnswerForTheTypeAsked() {
		List<Question> questions = importChapter();
		ExamDatabase.addWrongSets(ctx, questions.subList(1, 2));

		assertEquals("10002", ExamDatabase.getWrongSetIdByType(10002, 1, ctx));
		// A lookup for the wrong type or an absent id returns "", not null.
		assertEquals("", ExamDatabase.getWrongSetIdByType(10002, 2, ctx));
		assertEquals("", ExamDatabase.getWrongSetIdByType(10001, 1, ctx));
		assertEquals(0, ExamDatabase.getCollectionQuestions(ctx, 2, 1).size());
	}

	@Test
	public void theSavedPlaceOfEachModeIsReadWhateverTheCurrentMode() {
		ExamUtil.initDefaultRecord(CHAPTER, ctx);
		ExamDatabase.updateMemCurIndexField(ctx, CHAPTER, 0, "3", "0");
		ExamDatabase.updateMemCurIndexField(ctx, CHAPTER, 12, "5", "0");

		// The global mode is set opposite to the mode asked for, so each result comes only from
		// the argument.
		ExamUtil.practiceMode = 1;
		assertEquals(3, ExamDatabase.getCurrentIndex(ctx, CHAPTER, 0));
		ExamUtil.practiceMode = 0;
		assertEquals(5, ExamDatabase.getCurrentIndex(ctx, CHAPTER, 1));
	}

	@Test
	public void missingResourceDbLeavesNoQuestionTable() {
		// No Resource/JJXS.db was written, so the reset creates no table.
		ExamDatabase.resetDataBaseTest(ctx);

		assertFalse(ExamDatabase.tableExists(ctx, "DataBaseTest"));
	}
}
