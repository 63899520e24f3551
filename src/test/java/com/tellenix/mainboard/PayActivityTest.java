package com.tellenix.mainboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tellenix.account.model.UserAccount;
import com.tellenix.alipay.ExternalPartner;
import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.exam.ExamUtil;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.util.Prefs;
import com.tellenix.util.VersionUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** 软件充值：激活码充值、价格表、在线支付，PayActivity 按主界面打开它的方式启动（无附加数据）。 */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
	/**
	 * The same value goes into the local account and the server record, so the server's password
	 * check agrees with the account on the device.
	 */
	static final String PASSWORD = "e14fcd72fc01736928c70c08a0328de5";

	Context ctx;

	@BeforeClass
	public static void server() {
		StandInServer.ensureStarted();
	}

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		ExamDatabaseTest.resetHelper();
		// Each test starts inside the trial, with price rows and online payment shown; only
		// pricesShowUntilTheTrialIsOver turns this on.
		Prefs.putBoolean(ctx, "trial_expired", false);
	}

	/** 本机登录的会员（普通用户），服务器上绑定到 deviceKey 的手机。 */
	void member(String name, String deviceKey, boolean vip) {
		// The local level is always "0"; the vip flag only sets the server's record.
		UserAccount account = new UserAccount();
		account.userName = name;
		account.password = PASSWORD;
		account.vipLevel = "0";
		UserAccount.getInstance().saveAccount(account, ctx);
		StandInServer.addUser(name, PASSWORD, deviceKey, vip);
	}

	/**
	 * The key the server binds a member's phone to. Passing any other key makes the member look
	 * registered on a different phone.
	 */
	String thisPhone() {
		return ExamUtil.md5Hash16(VersionUtil.getDeviceId(ctx));
	}

	static PayActivity open() {
		return Robolectric.buildActivity(PayActivity.class).setup().get();
	}

	/** 后台线程的应答变成提示之前空转主线程。 */
	static String awaitToast() throws InterruptedException {
		// Waits at most 200 rounds of 25 ms, about 5 s, then returns null. The sleep lets the
		// background request finish, and idling the looper shows the toast it posted.
		for (int i = 0; i < 200 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	static String redeem(PayActivity pay, String code) throws InterruptedException {
		// Clears any earlier toast, so awaitToast waits for this redemption's answer.
		ShadowToast.reset();
		((EditText) pay.findViewById(R.id.edtCDcode)).setText(code);
		pay.findViewById(R.id.sure_btnActivation).performClick();
		return awaitToast();
	}

	static String text(android.app.Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void aVipCodeMakesTheMemberVipAndIsUsedUp() throws Exception {
		member("13800138021", thisPhone(), false);
		StandInServer.addVipCode("VIP-0021");
		PayActivity pay = open();
		assertEquals("您已成功成为VIP用户，我们将提供给您最优质的服务", redeem(pay, "VIP-0021"));
		// A VIP code sets the stored level to "9" and closes the screen.
		assertEquals("9", UserAccount.getInstance().load(ctx).vipLevel);
		assertTrue(pay.isFinishing());
		assertTrue(StandInServer.isVip("13800138021")); // 下次登录服务器答 VIP9

		// Redeeming again as the same member gives the "already charged" message. For a second
		// member the used code counts as wrong.
		assertEquals("此用户名已经充值过，无须再充值！！！", redeem(open(), "VIP-0021"));
		member("13800138022", thisPhone(), false);
		assertEquals("充值码不正确，请您输入正确的充值码", redeem(open(), "VIP-0021"));
		assertFalse(StandInServer.isVip("13800138022"));
	}

	@Test
	public void refusedRedemptionsGetTheirMessages() throws Exception {
		PayActivity pay = open();
		// With no saved account the refusal comes at once, with no request, so the toast is read
		// without waiting.
		pay.findViewById(R.id.sure_btnActivation).performClick();
		assertEquals("请注册后再来充值，我们将为您提供最优质的服务！！！", ShadowToast.getTextOfLatestToast());

		member("13800138023", thisPhone(), false);
		assertEquals("充值码不正确，请您输入正确的充值码", redeem(pay, "NO-SUCH-CODE"));

		StandInServer.addVipCode("VIP-0024");
		member("13800138024", "another-phone-key", false);
		// The code is valid, but the account is bound to another phone's key.
		assertEquals("你的用户密码可能错误，我们软件是一个ID绑定一个手机，请您重新注册", redeem(pay, "VIP-0024"));

		String serverIp = ExamUtil.serverIp;
		// A ".invalid" host never resolves, so the request fails. The old host is put back in
		// finally for later tests.
		ExamUtil.serverIp = "no-network.invalid";
		try {
			assertEquals("网络超时，请连接网络", redeem(pay, "VIP-0024"));
		} finally {
			ExamUtil.serverIp = serverIp;
		}
		// No refusal changes the level or closes the screen.
		assertEquals("0", UserAccount.getInstance().load(ctx).vipLevel);
		assertFalse(pay.isFinishing());
	}

	@Test
	public void aThirtyYuanCardIsAcceptedOnceWithoutVip() throws Exception {
		member("13800138025", thisPhone(), false);
		StandInServer.addThirtyYuanCode("THIRTY-0025A");
		StandInServer.addThirtyYuanCode("THIRTY-0025B");
		PayActivity pay = open();
		// A thirty-yuan card adds 30 to the server balance and grants no VIP. A second card for
		// the same member gets the trial-ended message.
		assertEquals("30元已充值成功！", redeem(pay, "THIRTY-0025A"));
		assertTrue(pay.isFinishing());
		assertEquals("0", UserAccount.getInstance().load(ctx).vipLevel);
		assertFalse(StandInServer.isVip("13800138025"));
		assertEquals(30, StandInServer.balanceOf("13800138025"));

		assertEquals("30元试用已结束，为了能更好的使用星题库，请充值", redeem(open(), "THIRTY-0025B"));
	}

	@Test
	public void pricesShowUntilTheTrialIsOver() {
		PayActivity pay = open();
		String[] details = ctx.getResources().getStringArray(R.array.pay_details);
		String[] prices = ctx.getResources().getStringArray(R.array.pay_prices);
		int[][] rows = { { R.id.first_detail, R.id.first_price }, { R.id.second_detail, R.id.second_price },
				{ R.id.third_detail, R.id.third_price } };
		for (int i = 0; i < 3; i++) {
			assertEquals(details[i], text(pay, rows[i][0]));
			assertEquals(prices[i], text(pay, rows[i][1]));
		}
		assertEquals("充值遇到问题？请加客服QQ群：", text(pay, R.id.pay_help)); // 群号的设置没有人写

		// Once the trial is over, online payment and help are hidden and only activation stays
		// visible.
		Prefs.putBoolean(ctx, "trial_expired", true);
		pay = open();
		for (int id : new int[] { R.id.layout_unionpay_single, R.id.layout_unionpay, R.id.layout_videopay,
				R.id.online_pay_text, R.id.explain_text, R.id.pay_help })
			assertEquals(View.GONE, pay.findViewById(id).getVisibility());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.sure_btnActivation).getVisibility());
	}

	@Test
	public void aMemberOrdersOnlineButUnpaidGrantsNothing() throws Exception {
		PayActivity pay = open();
		pay.findViewById(R.id.layout_unionpay).performClick();
		assertEquals("您还没有注册，请先注册再支付!", ShadowToast.getTextOfLatestToast());
		// A guest gets no order screen.
		assertNull(shadowOf(pay).getNextStartedActivity());

		member("13800138026", thisPhone(), false);
		pay.findViewById(R.id.layout_unionpay).performClick();
		Intent order = shadowOf(pay).getNextStartedActivity();
		assertEquals(ExternalPartner.class.getName(), order.getComponent().getClassName());
		ExternalPartner partner = Robolectric.buildActivity(ExternalPartner.class, order).setup().get();
		// The 50元 order is the second entry of pay_details, index 1.
		assertEquals(ctx.getResources().getStringArray(R.array.pay_details)[1], text(partner, R.id.payInfo_softName));
		assertEquals("50元", text(partner, R.id.payInfo_money));
		assertEquals("13800138026", text(partner, R.id.payInfo_user));

		ShadowToast.reset();
		partner.findViewById(R.id.payInfo_btnPayNow).performClick();
		// An unpaid order keeps the order screen open and grants nothing.
		assertEquals("支付未完成，订单没有付款", awaitToast());
		assertFalse(partner.isFinishing());
		assertEquals("0", UserAccount.getInstance().load(ctx).vipLevel);
		assertFalse(StandInServer.isVip("13800138026"));

		// 付款后支付服务答成功，订单页关闭
		PayTask.confirmPaid(text(partner, R.id.payInfo_orderid));
		ShadowToast.reset();
		partner.findViewById(R.id.payInfo_btnPayNow).performClick();
		assertEquals("支付成功", awaitToast());
		assertTrue(partner.isFinishing());
	}
}
