package com.tellenix.mainboard;

import static com.tellenix.mainboard.LoginTest.dialogText;
import static com.tellenix.mainboard.LoginTest.login;
import static com.tellenix.mainboard.LoginTest.startedClass;
import static com.tellenix.mainboard.LoginTest.type;
import static com.tellenix.mainboard.LoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.exam.ExamUtil;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.PasswordEncoder;
import com.tellenix.util.VersionUtil;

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

/** 安全设置: changing the password with an SMS code, and unbinding the account from the old phone. */
@RunWith(RobolectricTestRunner.class)
public class AccountSecurityTest {

	Context ctx;
	String device;
	/**
	 * The server and the stored account both hold the encoded form; the tests compare encoded
	 * values and never plain passwords.
	 */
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
		// Handlers registered by activities from earlier tests are removed so they do not react to
		// this test's events.
		SMSSDK.unregisterAllEventHandler();
		// This is the same key the app sends, so accounts added with it count as bound to this
		// phone.
		device = ExamUtil.md5Hash16(VersionUtil.getDeviceId(ctx));
	}

	/** A registered account, logged in on this phone. */
	void member(String user, String password) {
		// The server and the local store get the same encoded password, so the app's own login
		// check agrees with the server.
		StandInServer.addUser(user, encoder.encode(password), device, false);
		UserAccount account = new UserAccount();
		account.userName = user;
		account.password = encoder.encode(password);
		account.vipLevel = "0";
		UserAccount.getInstance().saveAccount(account, ctx);
	}

	/** ModifyPwdActivity as the 安全设置 menu opens it. */
	static ModifyPwdActivity modifyPassword() {
		SecuritySetActivity menu = Robolectric.buildActivity(SecuritySetActivity.class).setup().get();
		menu.findViewById(R.id.more_page_row3).performClick();
		return Robolectric.buildActivity(ModifyPwdActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
	}

	static void submit(ModifyPwdActivity modify, String phone, String password, String again) {
		type(modify, R.id.telephoneedit, phone);
		// The code has to be requested first; issuedCode returns the code that was issued for this
		// phone with country code 86.
		modify.findViewById(R.id.MDYidentify_btn).performClick();
		type(modify, R.id.MDYidentifyedit, SMSSDK.issuedCode("86", phone));
		type(modify, R.id.newpwdedit, password);
		type(modify, R.id.newpwdsure, again);
		modify.findViewById(R.id.modify_submit).performClick();
	}

	@Test
	public void securityMenuChangesThePasswordOnTheServerAndInTheStoredAccount() throws Exception {
		member("13911000201", "oldpass1");
		SecuritySetActivity menu = Robolectric.buildActivity(SecuritySetActivity.class).setup().get();
		assertEquals("13911000201", ((TextView) menu.findViewById(R.id.account_text)).getText().toString());
		menu.findViewById(R.id.more_page_row4).performClick();
		Intent unbind = shadowOf(menu).getNextStartedActivity();
		assertEquals(UnbindTelephoneActivity.class.getName(), unbind.getComponent().getClassName());
		assertEquals("13911000201", unbind.getStringExtra("TelephoneNum"));

		ModifyPwdActivity modify = modifyPassword();
		assertEquals("13911000201", ((TextView) modify.findViewById(R.id.telephoneedit)).getText().toString());
		submit(modify, "13911000201", "newpass1", "newpass1");
		waitFor(() -> "密码修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(modify.isFinishing());
		assertEquals(encoder.encode("newpass1"), StandInServer.passwordOf("13911000201"));
		assertEquals(encoder.encode("newpass1"), UserAccount.getInstance().load(ctx).password);

		LoginActivity login = login("13911000201", "newpass1");
		waitFor(() -> startedClass(login).equals(MainActivity.class.getName()));
	}

	@Test
	public void mismatchedPasswordsWrongCodeAndUnknownUserGetTheirToasts() throws Exception {
		member("13911000202", "oldpass1");
		ModifyPwdActivity modify = modifyPassword();
		submit(modify, "13911000202", "newpass1", "newpass2");
		assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		// "new1" has 4 characters, which is below the 6–12 rule.
		submit(modify, "13911000202", "new1", "new1");
		assertEquals("密码应为6-12位数字或字母", ShadowToast.getTextOfLatestToast());

		// The code button is not pressed again, so "0000" is checked against the code issued by
		// the previous submit. The confirmation is typed first; both fields only need to be equal.
		type(modify, R.id.newpwdsure, "newpass1");
		type(modify, R.id.newpwdedit, "newpass1");
		type(modify, R.id.MDYidentifyedit, "0000");
		modify.findViewById(R.id.modify_submit).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

		// 13911000203 was never added to the server.
		submit(modify, "13911000203", "newpass1", "newpass1");
		waitFor(() -> "该用户名不存在，请重新注册".equals(ShadowToast.getTextOfLatestToast()));
		// None of the failed attempts may change the password on the server or in the stored
		// account.
		assertEquals(encoder.encode("oldpass1"), StandInServer.passwordOf("13911000202"));
		assertEquals(encoder.encode("oldpass1"), UserAccount.getInstance().load(ctx).password);
	}

	/** UnbindTelephoneActivity as the login screen's "马上处理" opens it for an account bound to another phone. */
	static UnbindTelephoneActivity unbindFromLogin(String user, String password) throws Exception {
		LoginActivity login = login(user, password);
		waitFor(() -> dialogText().equals("由于更换了手机，软件需要解绑定"));
		// In this dialog, cancel_btn is the button that leads to unbinding.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_btn).performClick();
		Intent intent; // 前面测试的后台任务可能也启动了界面
		do {
			intent = shadowOf(login).getNextStartedActivity();
		} while (!intent.getComponent().getClassName().equals(UnbindTelephoneActivity.class.getName()));
		UnbindTelephoneActivity unbind = Robolectric.buildActivity(UnbindTelephoneActivity.class, intent).setup().get();
		assertEquals(user, ((TextView) unbind.findViewById(R.id.unbind_telephoneedit)).getText().toString());
		type(unbind, R.id.unbind_passwordedit, password);
		unbind.findViewById(R.id.unbind_submit).performClick();
		return unbind;
	}

	@Test
	public void accountOnAnotherPhoneIsUnboundAndThenLogsInHere() throws Exception {
		StandInServer.addUser("13911000204", encoder.encode("secret1"), "another-phone-key", false);
		UnbindTelephoneActivity unbind = unbindFromLogin("13911000204", "secret1");
		waitFor(() -> "手机解绑定成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(unbind.isFinishing());
		// Unbinding clears the device key, and the next login binds this phone's key.
		assertNull(StandInServer.deviceKeyOf("13911000204"));

		LoginActivity login = login("13911000204", "secret1");
		waitFor(() -> startedClass(login).equals(MainActivity.class.getName()));
		assertEquals(device, StandInServer.deviceKeyOf("13911000204"));
	}

	@Test
	public void wrongPasswordAndUsedUpQuotaKeepTheBinding() throws Exception {
		StandInServer.addUser("13911000205", encoder.encode("secret1"), "another-phone-key", false);
		unbindFromLogin("13911000205", "secret2");
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

		// With the quota at 0 the correct password still may not unbind.
		StandInServer.setUnbindQuota("13911000205", 0);
		unbindFromLogin("13911000205", "secret1");
		waitFor(() -> "手机解绑定次数已用完".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("another-phone-key", StandInServer.deviceKeyOf("13911000205"));
	}

	@Test
	public void serverDownWhileUnbindingOrChangingThePasswordShowsTheTimeout() throws Exception {
		StandInServer.addUser("13911000206", encoder.encode("secret1"), "another-phone-key", false);
		member("13911000207", "oldpass1");
		String proxyPort = System.getProperty("http.proxyPort");
		// With the proxy port set to 1, requests cannot connect. The old value is put back in
		// finally so later tests reach the server.
		System.setProperty("http.proxyPort", "1");
		try {
			UnbindTelephoneActivity unbind = unbindFromLogin("13911000206", "secret1");
			waitFor(() -> "网络超时，请连接网络".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(unbind.isFinishing());

			// The unbind step left a toast with the same text, so it is cleared or the next
			// waitFor would pass at once.
			ShadowToast.reset();
			// The account is saved again so the password screen opens for 13911000207 after the
			// login screen was used for another user.
			member("13911000207", "oldpass1");
			ModifyPwdActivity modify = modifyPassword();
			submit(modify, "13911000207", "newpass1", "newpass1");
			waitFor(() -> "网络超时，请连接网络".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(modify.isFinishing());
		} finally {
			System.setProperty("http.proxyPort", proxyPort);
		}
		// Neither failed request may change the binding or the password.
		assertEquals("another-phone-key", StandInServer.deviceKeyOf("13911000206"));
		assertEquals(encoder.encode("oldpass1"), StandInServer.passwordOf("13911000207"));
	}
}
