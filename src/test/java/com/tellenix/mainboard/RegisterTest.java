package com.tellenix.mainboard;

import static com.tellenix.mainboard.LoginTest.dialogText;
import static com.tellenix.mainboard.LoginTest.type;
import static com.tellenix.mainboard.LoginTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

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

/** Registration with an SMS code (RegisterActivity, as LoginActivity's link and the side menu open it). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	Context ctx;
	PasswordEncoder encoder = new PasswordEncoder();

	@BeforeClass
	public static void server() {
		StandInServer.ensureStarted();
	}

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		ExamDatabaseTest.resetHelper();
		// Every test reaches StandInServer.HOST, whatever an earlier test left in this static
		// field.
		ExamUtil.serverIp = StandInServer.HOST;
		// Handlers left by an earlier activity would otherwise also receive this test's SMS
		// events.
		SMSSDK.unregisterAllEventHandler();
	}

	static RegisterActivity open() {
		return Robolectric.buildActivity(RegisterActivity.class).setup().get();
	}

	/** Requests a code for the phone and fills the form with the code the SMS service issued. */
	static void fill(RegisterActivity register, String phone, String password) {
		// The phone must be typed before the code request, because the issued code is looked up by
		// country "86" and phone.
		type(register, R.id.register_user_edit, phone);
		register.findViewById(R.id.identify_btn).performClick();
		type(register, R.id.register_passwd_edit, password);
		type(register, R.id.register_identify_edit, SMSSDK.issuedCode("86", phone));
	}

	@Test
	public void theIssuedCodeRegistersTheUserAndTheDialogStoresTheAccountAndOpensLogin() throws Exception {
		RegisterActivity register = open();
		fill(register, "13911000101", "secret1");
		assertNotNull(SMSSDK.issuedCode("86", "13911000101"));
		assertFalse(register.findViewById(R.id.identify_btn).isEnabled()); // 60秒倒计时

		register.findViewById(R.id.register_btn).performClick();
		waitFor(() -> dialogText().equals("恭喜您！注册成功,请登录 "));
		// The server keeps the encoder's output, not the typed password, and binds the phone to
		// this device's key.
		assertEquals(encoder.encode("secret1"), StandInServer.passwordOf("13911000101"));
		assertEquals(ExamUtil.md5Hash16(VersionUtil.getDeviceId(ctx)), StandInServer.deviceKeyOf("13911000101"));

		// The stored account, the login screen and the finish are all checked after the dialog's
		// button is pressed.
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.single_btn).performClick();
		UserAccount stored = UserAccount.getInstance().load(ctx);
		assertEquals("13911000101", stored.userName);
		assertEquals(encoder.encode("secret1"), stored.password);
		assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		assertTrue(register.isFinishing());
	}

	@Test
	public void takenPhoneBadPhoneShortPasswordAndEmptyOrWrongCodeGetTheirMessages() throws Exception {
		StandInServer.addUser("13911000102", encoder.encode("secret1"), "another-phone-key", false);
		RegisterActivity register = open();
		fill(register, "13911000102", "secret2");
		register.findViewById(R.id.register_btn).performClick();
		waitFor(() -> dialogText().equals("用户名已被使用，请使用其它用户名注册  "));
		// Refusing a taken name leaves the existing password untouched.
		assertEquals(encoder.encode("secret1"), StandInServer.passwordOf("13911000102"));

		// Ten digits are refused for both the code request and registration, at once and with no
		// request.
		type(register, R.id.register_user_edit, "1391100010");
		register.findViewById(R.id.identify_btn).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		register.findViewById(R.id.register_btn).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// The phone is valid again so that the password checks are reached: empty, then 5
		// characters (too short), then 6 (accepted).
		type(register, R.id.register_user_edit, "13911000103");
		type(register, R.id.register_passwd_edit, "");
		register.findViewById(R.id.register_btn).performClick();
		assertEquals("登录密码不能为空", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_passwd_edit, "12345");
		register.findViewById(R.id.register_btn).performClick();
		assertEquals("密码应为6-12位数字或字母", ShadowToast.getTextOfLatestToast());
		type(register, R.id.register_passwd_edit, "123456");
		type(register, R.id.register_identify_edit, "");
		register.findViewById(R.id.register_btn).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		type(register, R.id.register_identify_edit, "0000");
		register.findViewById(R.id.register_btn).performClick();
		// A wrong code is only known after the SMS check answers, so the test waits for it.
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void askingAgainOffersToDialTheServiceNumber() {
		RegisterActivity register = open();
		type(register, R.id.register_user_edit, "13911000104");
		register.findViewById(R.id.identify_btn).performClick();
		// A second tap on the code button brings the dial dialog instead of another request.
		register.findViewById(R.id.identify_btn).performClick();
		assertTrue(dialogText().startsWith("无法接收验证码，拨打400电话获取。"));
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_btn).performClick();
		Intent dial = shadowOf(register).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The cancel button dials the number held in about_tip_mailbox.
		assertEquals("tel:" + register.getString(R.string.about_tip_mailbox), dial.getDataString());
	}
}
