package com.tellenix.mainboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.exam.ExamDatabaseActivity;
import com.tellenix.exam.ExamUtil;
import com.tellenix.exam.FavoriteShowList;
import com.tellenix.exam.PreviousListActivity_old;
import com.tellenix.exam.TestCollectActivity;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.ui.activity.AboutActivity;
import com.tellenix.util.VersionUtil;

import java.io.File;
import java.time.Duration;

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

@RunWith(RobolectricTestRunner.class)
public class StartTest {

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

	/** The launcher's activity, run until the splash hands on. */
	static Intent launch() {
		Context ctx = RuntimeEnvironment.getApplication();
		Intent launcher = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
		// The splash hands on after a delay, so 2 s of main-looper time are run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return shadowOf(splash).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsTheGuideThenTheMainScreenNextStartGoesStraightToMain() {
		assertEquals(GuideActivity.class.getName(), launch().getComponent().getClassName());

		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		guide.findViewById(R.id.iv_start_life).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		// The guide's button clears isFirstRun in the "share" preferences. That is what sends the
		// next launch straight to the main screen.
		assertFalse(ctx.getSharedPreferences("share", 0).getBoolean("isFirstRun", true));

		assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
	}

	static Intent tap(MainActivity main, int id) {
		main.findViewById(id).performClick();
		// Returns null when the tap started no activity.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void tilesAndMenuRowsStartTheirScreensWithTheirState() {
		UserAccount member = new UserAccount();
		member.userName = "13800138001";
		member.password = "e14fcd72fc01736928c70c08a0328de5";
		member.vipLevel = "0";
		UserAccount.getInstance().saveAccount(member, ctx);
		StandInServer.addUser(member.userName, member.password, ExamUtil.md5Hash16(VersionUtil.getDeviceId(ctx)), false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		// Each row holds a tile, the screen it starts and the menu value it must leave in
		// ExamUtil.chapterCount.
		Object[][] tiles = { { R.id.ll_exam_database, ExamDatabaseActivity.class, ExamUtil.menuChapterPractice },
				{ R.id.ll_model_exam, PreviousListActivity_old.class, ExamUtil.menuSimulationTest },
				{ R.id.ll_past_years_paper, PreviousListActivity_old.class, ExamUtil.menuPastYearExam },
				{ R.id.ll_guess_exam, PreviousListActivity_old.class, ExamUtil.menuPreExamChallenge },
				{ R.id.ll_wrong_redo, FavoriteShowList.class, ExamUtil.menuWrongRedo },
				{ R.id.ll_myfavorite, FavoriteShowList.class, ExamUtil.menuFavorites },
				{ R.id.ll_challenging_exercises, FavoriteShowList.class, ExamUtil.menuChallengeExercises },
				{ R.id.ll_test_collection, TestCollectActivity.class, ExamUtil.menuExamGuide },
				{ R.id.ll_paper_rank, PaperrankMainPage.class, ExamUtil.menuPaperRanking },
				{ R.id.ll_my_ranking, RankingMainPage.class, ExamUtil.menuMyRanking },
				{ R.id.ll_soft_register, PayActivity.class, ExamUtil.menuRecharge } };
		for (Object[] tile : tiles) {
			Intent started = tap(main, (Integer) tile[0]);
			assertEquals(((Class) tile[1]).getName(), started.getComponent().getClassName());
			// chapterCount is shared, so it is checked right after each tap, before the next tile
			// overwrites it.
			assertEquals(tile[2], ExamUtil.chapterCount);
		}
		Intent video = tap(main, R.id.ll_video_class);
		// The video tile passes the member's name as an extra and is checked only for that.
		assertEquals(member.userName, video.getStringExtra("com.tellenix.polyv_intent.username"));

		// 侧边菜单：打开菜单后点击的磁贴只收回菜单
		main.findViewById(R.id.back_button).performClick();
		assertNull(tap(main, R.id.ll_exam_database));
		assertTrue(MainActivity.slideMenu.isOpen());
		Object[][] rows = { { R.id.layout_about, AboutActivity.class }, { R.id.layout_error_feedback, FeedbackActivity.class },
				{ R.id.layout_security_settings, SecuritySetActivity.class }, { R.id.layout_register, RegisterActivity.class } };
		for (Object[] row : rows) {
			assertEquals(((Class) row[1]).getName(), tap(main, (Integer) row[0]).getComponent().getClassName());
		}
	}

	@Test
	public void guestOnAMembersTileGetsTheLoginPrompt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A guest's tap starts nothing. exit_btn just closes the prompt, while cancel_btn opens
		// the login screen.
		assertNull(tap(main, R.id.ll_model_exam));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		prompt.findViewById(R.id.exit_btn).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());

		assertNull(tap(main, R.id.ll_guess_exam));
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Guest", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());

		// 返回键按两次退出
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows a toast; the second one finishes the activity.
		main.dispatchKeyEvent(back);
		assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void aCrashWritesItsLogAndSchedulesTheSplash() {
		// Calls the default handler as if the main thread had crashed.
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Looper.getMainLooper().getThread(),
				new IllegalStateException("boom"));
		File[] logs = new File(ExamUtil.currentStoragePath + ExamUtil.crashDirName).listFiles();
		// Exactly one file is expected, so the crash directory must hold no older logs.
		assertEquals(1, logs.length);
		AlarmManager alarms = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
		// The restart is scheduled through the alarm's pending intent, which must point at the
		// splash screen.
		Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		// The crash handling must leave the running Application as CustomApplication's instance.
		assertTrue(CustomApplication.getInstance() == ctx);
	}
}
