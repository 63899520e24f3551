package com.tellenix.mainboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabase;
import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.exam.ExamUtil;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.PasswordEncoder;
import com.tellenix.util.VersionUtil;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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

/** Log-in (LoginActivity) with the data sync after it, and the silent re-login of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	Context ctx;
	String device;
	PasswordEncoder encoder = new PasswordEncoder();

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
		// The device key as the app derives it. Registering users with this key makes the server
		// treat the login as coming from this phone.
		device = ExamUtil.md5Hash16(VersionUtil.getDeviceId(ctx));
	}

	/** Idles the main looper until the condition holds, while the app's threads and the stand-in server work. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Up to 500 rounds of 20 ms, about 10 s. Idling runs the messages that the app's threads
		// post to the main looper. The final assert turns a timeout into a plain assertion
		// failure.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertTrue(condition.getAsBoolean());
	}

	/** The message of the latest MessageDialog ("" if none). */
	static String dialogText() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// No dialog, or a dialog without the R.id.price view, both give "".
		TextView text = dialog == null ? null : (TextView) dialog.findViewById(R.id.price);
		return text == null ? "" : text.getText().toString();
	}

	static void type(android.app.Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	static LoginActivity login(String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.lgoin_accounts, account);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login_btn).performClick();
		return login;
	}

	static String startedClass(android.app.Activity activity) {
		Intent next = shadowOf(activity).peekNextStartedActivity();
		// Gives "" rather than null, so equals() inside waitFor cannot throw before any activity
		// has started.
		return next == null ? "" : next.getComponent().getClassName();
	}

	@Test
	public void rightAccountFetchesFavouritesWrongSetAndNotesStoresTheAccountAndOpensMain() throws Exception {
		// 题库已下载：DataBaseTest 表在本地数据库中
		File bank = new File(ExamUtil.currentStoragePath + "Resource/JJXS.db");
		// The login sync writes favourites, the wrong set and notes into the local bank, so the
		// bank file must be in place before logging in.
		bank.getParentFile().mkdirs();
		Files.copy(new File(StandInServer.ftpHome().getParentFile(), "Resource/JJXS.db").toPath(), bank.toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		ExamDatabase.resetDataBaseTest(ctx);
		String user = "13911000001";
		StandInServer.addUser(user, encoder.encode("secret1"), device, true);
		List<Long> ids = StandInServer.questionIds(101);
		StandInServer.addFavorite(user, ids.get(0));
		StandInServer.addWrong(user, ids.get(1));
		StandInServer.addNote(user, ids.get(2), "记住这个考点");

		// The spaces check that the account is trimmed; the stored name is asserted below without
		// them.
		LoginActivity login = login(" " + user + " ", "secret1");
		waitFor(() -> startedClass(login).equals(MainActivity.class.getName()));
		// waitFor only peeked; this call takes the intent off the queue.
		Intent main = shadowOf(login).getNextStartedActivity();
		assertEquals(user, main.getStringExtra("name"));
		assertTrue(login.isFinishing());

		assertEquals(String.valueOf(ids.get(0)), ExamDatabase.getIdsByType(ctx, 1));
		assertEquals(String.valueOf(ids.get(1)), ExamDatabase.getIdsByType(ctx, 2));
		assertEquals("记住这个考点", ExamDatabase.getNote(ids.get(2).intValue(), ctx));
		UserAccount stored = UserAccount.getInstance().load(ctx);
		assertEquals(user, stored.userName);
		// The account keeps the encoded password, not the plain one.
		assertEquals(encoder.encode("secret1"), stored.password);
		// A user added with the VIP flag comes back from the server with level "9".
		assertEquals("9", stored.vipLevel);
		assertEquals(StandInServer.deviceKeyOf(user), stored.phoneId);
	}

	@Test
	public void emptyFieldsUnknownUserAndServerDownEachGetTheirAnswer() throws Exception {
		// An account made only of spaces counts as empty.
		login("  ", "secret1");
		assertEquals("帐号不能为空", ShadowToast.getTextOfLatestToast());
		login("13911000002", " ");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

		// 未注册：提示注册，"马上注册"打开注册页面
		LoginActivity login = login("13911000003", "secret1");
		waitFor(() -> dialogText().equals("该用户名不存在，请重新注册！"));
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_btn).performClick();
		assertEquals(RegisterActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// A host that cannot be reached makes the connection fail. The toast arrives from a
		// background thread, so it is polled.
		ExamUtil.serverIp = "server-down.example";
		login("13911000003", "secret1");
		waitFor(() -> "网络连接失败，请设置网络".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The stored account as a login leaves it. */
	void storeAccount(String user, String password) {
		UserAccount account = new UserAccount();
		account.userName = user;
		account.password = encoder.encode(password);
		account.vipLevel = "0";
		UserAccount.getInstance().saveAccount(account, ctx);
	}

	@Test
	public void mainScreenLogsInAgainAndShowsTheVipBadgeTheServerGives() throws Exception {
		storeAccount("13911000004", "secret1");
		StandInServer.addUser("13911000004", encoder.encode("secret1"), device, true);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView name = (TextView) main.findViewById(R.id.tv_name);
		// Index 2 is the right-hand drawable. The badge appears only once the re-login answer has
		// arrived.
		waitFor(() -> name.getCompoundDrawables()[2] != null);
		assertEquals("9", UserAccount.getInstance().load(ctx).vipLevel);
		assertEquals("13911000004", name.getText().toString());
	}

	@Test
	public void accountLoggedInOnAnotherPhoneTurnsTheMainScreenToTheGuest() throws Exception {
		storeAccount("13911000005", "secret1");
		// Registered under a device key other than this phone's, so the server reports a login
		// from another phone.
		StandInServer.addUser("13911000005", encoder.encode("secret1"), "another-phone-key", false);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> dialogText().equals("亲，该账号在其他手机上登陆了，请重新登陆"));
		waitFor(() -> UserAccount.getInstance().load(ctx).userName.equals("guestJiJinXiaoShou"));
		assertEquals("Guest", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("Guest", ((TextView) main.findViewById(R.id.account_title)).getText().toString());
	}

	@Test
	public void aNormalMembersReLoginOnTheMainScreenReportsSuccessOnly() throws Exception {
		storeAccount("13911000006", "secret1");
		StandInServer.addUser("13911000006", encoder.encode("secret1"), device, false);

		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
		List<Integer> received = new CopyOnWriteArrayList<>();
		// The handler is replaced before setup(), because the start-up login posts to it during
		// setup; a handler swapped in later would miss those messages.
		controller.get().handler = new MainHandler(controller.get()) {
			@Override
			public void handleMessage(Message msg) {
				received.add(msg.what);
				super.handleMessage(msg);
			}
		};
		controller.setup();
		waitFor(() -> received.contains(1));
		// Joining the login threads lets any late "2" message be posted before asserting that none
		// came.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (thread instanceof LoginThread)
				thread.join(5000);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(received.contains(2)); // 2：连不上服务器
		// The member was added without the VIP flag, so the level stays "0".
		assertEquals("0", UserAccount.getInstance().load(ctx).vipLevel);
	}
}
