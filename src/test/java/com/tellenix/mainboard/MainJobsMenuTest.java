package com.tellenix.mainboard;

import static com.tellenix.mainboard.MainJobsBankTest.UPDATE_PROMPT;
import static com.tellenix.mainboard.MainJobsBankTest.dialogText;
import static com.tellenix.mainboard.MainJobsBankTest.mainStartDone;
import static com.tellenix.mainboard.MainJobsBankTest.startMain;
import static com.tellenix.mainboard.MainJobsBankTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabase;
import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.exam.ExamUtil;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.FtpManager;
import com.tellenix.tools.PasswordEncoder;
import com.tellenix.ui.activity.AboutActivity;
import com.tellenix.ui.activity.SettingActivity;
import com.tellenix.ui.widget.MiniNotification;
import com.tellenix.util.Prefs;
import com.tellenix.util.VersionUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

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

/** The main screen's banner, update check, share, rating, settings and about. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsMenuTest {
	Context ctx;

	@BeforeClass
	public static void server() {
		StandInServer.ensureStarted();
	}

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// The static application context must be this test's application, since each test gets a
		// fresh one.
		CustomApplication.appContext = ctx;
		ExamDatabaseTest.resetHelper();
		ExamUtil.initStoragePath(ctx);
		ExamUtil.serverIp = StandInServer.HOST;
		ExamDatabase.getDataBaseVersion(ctx);
		// Prefs keeps the first application's SharedPreferences; each test has a fresh application
		Field sp = Prefs.class.getDeclaredField("sp");
		// The field is static, hence the null target passed to set().
		sp.setAccessible(true);
		sp.set(null, null);
		// Runs after the state above is set, so a previous test's start-up thread cannot answer
		// into this one.
		mainStartDone();
	}

	@After
	public void tearDown() throws InterruptedException {
		mainStartDone();
		// Clears the app version set by a test so the next test gets no update offer.
		StandInServer.setAppVersion("");
		ExamUtil.serverResourceVersion = "-1";
	}

	void member(String name) {
		UserAccount account = new UserAccount();
		account.userName = name;
		account.password = "e14fcd72fc01736928c70c08a0328de5";
		account.vipLevel = "0";
		UserAccount.getInstance().saveAccount(account, ctx);
		// The server holds the same password value and this phone's device key, so the start-up
		// re-login succeeds.
		StandInServer.addUser(name, account.password, ExamUtil.md5Hash16(VersionUtil.getDeviceId(ctx)), false);
	}

	static TextView banner(MainActivity main) {
		// The banner text is the first child of the MiniNotification.
		return (TextView) ((MiniNotification) main.findViewById(R.id.mini_notify)).getChildAt(0);
	}

	static Intent tap(MainActivity main, int id) {
		main.findViewById(id).performClick();
		// Null when the tap starts no activity.
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void theBannerShowsTheExamGroupJoinsItThroughQqAndThenShowsTheInfo() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The group number is shown until the banner has been tapped.
		until(() -> banner(main).getText().toString().equals("考试交流群：300010047"));

		banner(main).performClick();
		Intent join = shadowOf(main).getNextStartedActivity();
		assertTrue(join.getDataString().startsWith("mqqopensdkapi://bizAgent/qm/qr?url="));
		assertTrue(join.getDataString().endsWith("k%3Djjxs10047"));
		// The tap stores a flag keyed by user name plus "*key" (here the guest). A later main
		// screen shows the info text instead.
		assertTrue(Prefs.getBoolean(ctx, "guestJiJinXiaoShou*key", false));

		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		until(() -> banner(next).getText().toString().equals("基金销售从业资格考试交流群，欢迎加入！"));
	}

	@Test
	public void theFirstStartShowsTheRechargeNoticeOnlyOnce() throws Exception {
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals("一次充值，终生使用", ShadowToast.getTextOfLatestToast());
		// 3 s of looper time lets the notification animation end before the toasts are counted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // 通知栏的提醒动画

		int toasts = ShadowToast.shownToastCount();
		Robolectric.buildActivity(MainActivity.class).setup();
		// The toast count does not change, because the second start shows no notice.
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	@Test
	public void aDifferentServerVersionOffersTheUpdateFromTheMarket() throws Exception {
		member("13900139011");
		// Any version other than the app's own triggers the offer.
		StandInServer.setAppVersion("9.9");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && dialogText().equals("检测到新版本9.9，立即更新吗？"));

		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_btn).performClick();
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + main.getPackageName(), market.getDataString());
	}

	@Test
	public void theSameVersionShowsTheServersMessageAndTheUpdateRowSaysItIsUpToDate() throws Exception {
		String user = "13900139012";
		member(user);
		// With the app's own version no update dialog appears, so the dialog that shows is the
		// server's message.
		StandInServer.setAppVersion(VersionUtil.getVersionName());
		StandInServer.addMessage(user, "本周六晚上系统维护，请提前同步学习记录");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The dialog text is compared after trim().
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& dialogText().trim().equals("本周六晚上系统维护，请提前同步学习记录"));

		main.findViewById(R.id.layout_update).performClick();
		until(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theServersMessageIsShownWithoutTheUnusedRestOfTheReadBuffer() throws Exception {
		String user = "13900139013";
		member(user);
		StandInServer.setAppVersion(VersionUtil.getVersionName());
		StandInServer.addMessage(user, "考前一周开放模拟考试");
		Robolectric.buildActivity(MainActivity.class).setup();
		// Waiting on startsWith and then asserting equals means a leftover buffer tail shows up as
		// a failed equality rather than a timeout.
		until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && dialogText().startsWith("考前一周开放模拟考试"));
		assertEquals("考前一周开放模拟考试", dialogText());
	}

	@Test
	public void shareSendsTheLinkWithTheEncodedMemberNameAndRatingOpensTheMarket() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A guest's share text is the link alone, with no ShareUserName.
		String link = main.getString(R.string.share_language) + "http://www.examapp.example/webq/share/JJXS.html";
		Intent share = tap(main, R.id.layout_share);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));

		// Lets the start-up threads end before the account changes, so a late re-login answer
		// cannot overwrite the member.
		mainStartDone();
		member("13900139013");
		share = tap(main, R.id.layout_share);
		// The member name is sent encoded with PasswordEncoder.
		assertEquals(link + "?ShareUserName=" + new PasswordEncoder().encode("13900139013"), share.getStringExtra(Intent.EXTRA_TEXT));

		Intent rate = tap(main, R.id.layout_comment);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());
	}

	@Test
	public void settingsKeepTheSyncSwitchAndResetMakesTheMainScreenAskForTheBankAgain() throws Exception {
		// Unpacks the server's zip as a download would, so the reset below has a Resource folder
		// to delete.
		FtpManager.unzipFile(new File(StandInServer.ftpHome(), "JJXS/Resource.zip").getPath(), ExamUtil.currentStoragePath);
		ExamDatabase.resetDataBaseTest(ctx);
		MainActivity main = startMain();
		main.findViewById(R.id.layout_other_setting).performClick();
		// Settings is opened for a result; the reset code travels back through it.
		Intent open = shadowOf(main).getNextStartedActivityForResult().intent;

		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
		settings.findViewById(R.id.btn_sync).performClick();
		assertTrue(Prefs.getBoolean(ctx, "sync_cloud", false));
		// Rebuilt so the switch state is read back from Prefs.
		settings = Robolectric.buildActivity(SettingActivity.class, open).setup().get();
		assertTrue(((SwitchCompat) settings.findViewById(R.id.btn_sync)).isChecked());

		settings.findViewById(R.id.btn_clean_everstar).performClick();
		assertFalse(new File(ExamUtil.currentStoragePath + "Resource").exists());
		assertTrue(settings.isFinishing());
		assertEquals(SettingActivity.RESET_RESULT_CODE, shadowOf(settings).getResultCode());
		// The two activities were built separately, so the result is handed to the main screen by
		// hand.
		shadowOf(main).receiveResult(open, shadowOf(settings).getResultCode(), null);
		assertEquals(UPDATE_PROMPT, dialogText());
		assertEquals("请重新下载资源", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsTheVersionAndTheServiceNumberWhichOpensTheSmsComposer() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, tap(main, R.id.layout_about)).setup().get();
		assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.tv_about_version)).getText().toString());
		assertEquals("客服电话：400-000-0000", ((TextView) about.findViewById(R.id.txt_about_mailbox)).getText().toString());

		about.findViewById(R.id.txt_about_mailbox).performClick();
		Intent sms = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:400-000-0000", sms.getDataString());
	}
}
