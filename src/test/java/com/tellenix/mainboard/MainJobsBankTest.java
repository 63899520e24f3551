package com.tellenix.mainboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellenix.data.ExamDatabase;
import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.exam.ExamDatabaseActivity;
import com.tellenix.exam.ExamUtil;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.CategoryManager;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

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

import server.StandInServer;

/** The main screen's question-bank download: the version check, the download, the import, cancel and failure. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsBankTest {
	/** DBVersion of the stand-in server's bank (stubs/server/bank.json). */
	static final String SERVER_VERSION = "2.0";
	/**
	 * Compared with the dialog text exactly, so it must match character for character.
	 */
	static final String UPDATE_PROMPT = "亲，有题库资源需要更新，请您在有网络的情况下选择下载，避免出现异常，影响您的使用，谢谢！";

	Context ctx;

	@BeforeClass
	public static void server() {
		StandInServer.ensureStarted();
	}

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// Runs before the helper is reset, so a thread started by the previous test cannot answer
		// into this one.
		mainStartDone();
		ExamDatabaseTest.resetHelper();
		ExamUtil.initStoragePath(ctx);
		ExamUtil.serverIp = StandInServer.HOST;
	}

	@After
	public void tearDown() throws InterruptedException {
		mainStartDone();
		// The static version outlives the test. Resetting it keeps the next test from seeing this
		// server's version as already fetched.
		ExamUtil.serverResourceVersion = "-1";
	}

	/**
	 * Waits for the main screens' start-up checks (LoginThread, VersionCheckTask on a WorkerThread) to end, so none
	 * answers into the next test (another version, another test's account).
	 */
	static void mainStartDone() throws InterruptedException {
		// Up to 300 × 10 ms = 3 s. It returns without asserting if the threads are still running.
		for (int i = 0; i < 300 && Thread.getAllStackTraces().keySet().stream()
				.anyMatch(t -> t instanceof WorkerThread || t instanceof LoginThread); i++)
			Thread.sleep(10);
	}

	/** Idles the main looper until the background work has brought cond about. */
	static void until(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		// One more idle after the condition holds, so messages posted along with it run before the
		// caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cond.getAsBoolean());
	}

	/** The start from the launcher (not the first run) until the main screen, once the server's bank version is in. */
	static MainActivity startMain() throws InterruptedException {
		return start().get();
	}

	static ActivityController<MainActivity> start() throws InterruptedException {
		Context ctx = RuntimeEnvironment.getApplication();
		// Clearing the first-run flag makes the splash take the normal start path.
		ctx.getSharedPreferences("share", 0).edit().putBoolean("isFirstRun", false).commit();
		Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		// Cleared so the wait below passes only once this start has read the server's version, not
		// on a value left by an earlier test.
		CategoryManager.dbVersion = null; // 版本文件下载后由 refreshVersion 读入
		final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// Advances the main looper clock by 2 s so the splash's delayed work runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		until(() -> SERVER_VERSION.equals(CategoryManager.dbVersion) && SERVER_VERSION.equals(ExamUtil.serverResourceVersion)
				&& shadowOf(splash).peekNextStartedActivity() != null);
		// The main screen is built from the intent the splash started, so it gets the same extras.
		return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
	}

	static String dialogText() {
		return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.price)).getText().toString();
	}

	/** Taps the free-bank tile and answers the update prompt with 下载; returns the progress dialog. */
	static AlertDialog download(MainActivity main) {
		main.findViewById(R.id.ll_exam_database).performClick();
		// With no current bank, the tile must not open the bank screen.
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(UPDATE_PROMPT, dialogText());
		// cancel_btn is the 下载 answer of this dialog.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_btn).performClick();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("资源正在更新,请耐心等待...", ((TextView) progress.findViewById(R.id.progress_content)).getText().toString());
		assertEquals("取消更新", ((TextView) progress.findViewById(R.id.progress_cancle_btn)).getText().toString());
		return progress;
	}

	@Test
	public void withNoBankTheTileAsksToDownloadItThenTheBankIsImportedAndTheTileOpens() throws Exception {
		MainActivity main = startMain();
		AlertDialog progress = download(main);

		until(() -> !progress.isShowing());
		// The bar must have reached 100 before the dialog closed.
		assertEquals(100, ((ProgressBar) progress.findViewById(R.id.progress_bar)).getProgress());
		assertEquals(SERVER_VERSION, ExamDatabase.getDataBaseVersion(ctx));
		assertTrue(ExamDatabase.countQuestionsByChapter(ctx, 101) > 0);
		assertTrue(ExamDatabase.getTestNumberList(ctx, 101).contains(String.valueOf(StandInServer.questionIds(101).get(0))));
		// The import must leave the NotesNum column in DataBaseTest.
		assertTrue(ExamDatabase.tableHasColumn(ctx, "DataBaseTest", "NotesNum"));

		// 题库已是最新：直接打开
		main.findViewById(R.id.ll_exam_database).performClick();
		assertEquals(ExamDatabaseActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anOlderInstalledBankStillAsksForTheUpdateOnEveryStart() throws Exception {
		// A picture file plus version "1.9" stand for an older bank that is already installed.
		new File(ExamUtil.currentStoragePath + "Resource/Picture").mkdirs();
		new File(ExamUtil.currentStoragePath + "Resource/Picture/1.png").createNewFile();
		ExamDatabase.saveDataBaseVersion(ctx, "1.9");
		for (int start = 0; start < 2; start++) {
			// Lets the previous start's threads end before the next start.
			mainStartDone();
			MainActivity main = startMain();
			main.findViewById(R.id.ll_exam_database).performClick();
			assertNull(shadowOf(main).getNextStartedActivity());
			assertEquals(UPDATE_PROMPT, dialogText());
		}
		// Only prompting took place; the installed version is untouched.
		assertEquals("1.9", ExamDatabase.getDataBaseVersion(ctx));
	}

	@Test
	public void cancellingTheUpdateStopsItAndImportsNothing() throws Exception {
		MainActivity main = startMain();
		AlertDialog progress = download(main);
		progress.findViewById(R.id.progress_cancle_btn).performClick();
		assertFalse(progress.isShowing());

		// 5 s of looper time plus real sleep, so a download that ignored the cancel would have got
		// far enough for the checks below to catch it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(new File(ExamUtil.currentStoragePath + "Resource/JJXS.db").exists());
		// "" means no bank version was ever saved.
		assertEquals("", ExamDatabase.getDataBaseVersion(ctx));
		assertFalse(ExamDatabase.tableExists(ctx, "DataBaseTest"));
	}

	@Test
	public void aFailedDownloadShowsTheNetworkDialogWhoseSettingsButtonOpensTheSystemSettings() throws Exception {
		MainActivity main = startMain();
		String url = ExamUtil.resourceZipUrl;
		// A path the server does not have makes the download fail. The finally block restores the
		// URL even if download() fails an assert, so later tests are not affected.
		ExamUtil.resourceZipUrl = "http://www.exam-server.example/JJXS/Missing.zip";
		try {
			AlertDialog progress = download(main);
			// Waits for both conditions: the progress dialog has closed and a newer dialog has
			// replaced it.
			until(() -> !progress.isShowing() && ShadowAlertDialog.getLatestAlertDialog() != progress);
		} finally {
			ExamUtil.resourceZipUrl = url;
		}
		assertEquals("亲，资源更新失败，请设置网络连接，保证网络畅通", dialogText());
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_btn).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
	}
}
