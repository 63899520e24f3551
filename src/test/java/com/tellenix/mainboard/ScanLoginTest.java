package com.tellenix.mainboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.exam.ExamUtil;
import com.tellenix.jijinxiaoshou.R;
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

@RunWith(RobolectricTestRunner.class)
public class ScanLoginTest {

	static final String MEMBER = "13800150001";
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
	}

	void member() {
		UserAccount member = new UserAccount();
		member.userName = MEMBER;
		member.password = "e14fcd72fc01736928c70c08a0328de5";
		member.vipLevel = "0";
		UserAccount.getInstance().saveAccount(member, ctx);
		StandInServer.addUser(MEMBER, member.password, ExamUtil.md5Hash16(VersionUtil.getDeviceId(ctx)), false);
	}

	/** The scan screen with its preview surface up (the camera opens). */
	static ScanActivity open(Intent intent) {
		ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, intent).setup().get();
		// Nothing calls the surface callbacks on its own here. Calling surfaceCreated opens the
		// camera, so scan.camera exists and is previewing.
		SurfaceView preview = (SurfaceView) scan.findViewById(R.id.preview_view);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(preview.getHolder());
		return scan;
	}

	/** The camera delivers one 640×480 NV21 preview frame showing the QR code of text (null: nothing); waits for the answer. */
	static void frame(ScanActivity scan, String text) throws Exception {
		// An NV21 frame is a 640×480 luma plane plus interleaved chroma at half that size:
		// 640*480*3/2 = 460800 bytes. The fill value 128 keeps the chroma neutral.
		byte[] nv21 = new byte[640 * 480 * 3 / 2];
		java.util.Arrays.fill(nv21, (byte) 128);
		// An empty 400-wide matrix gives a frame with nothing to decode.
		BitMatrix qr = text == null ? new BitMatrix(400) : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400);
		for (int y = 0; y < 480; y++)
			for (int x = 0; x < 640; x++)
				nv21[y * 640 + x] = (byte) (x >= 120 && x < 520 && y >= 40 && y < 440 && qr.get(x - 120, y - 40) ? 0 : 255);
		ShadowToast.reset();
		shadowOf(scan.camera).invokePreviewCallback(nv21);
		// A blank frame expects no answer, so there is no wait. Otherwise the loop waits up to
		// about 5 s for a finish or a toast.
		for (int i = 0; text != null && i < 200 && !scan.isFinishing() && ShadowToast.shownToastCount() == 0; i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void guestTappingScanGetsTheLoginPrompt() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNull(StartTest.tap(main, R.id.option_button));
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.cancel_btn).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void scanningTheWebLoginCodeLogsTheMemberInThereAndCloses() throws Exception {
		member();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = StartTest.tap(main, R.id.option_button);
		assertEquals(ScanActivity.class.getName(), intent.getComponent().getClassName());
		ScanActivity scan = open(intent);
		assertTrue(shadowOf(scan.camera).isPreviewing());

		// The blank frame decodes nothing and scanning goes on. Only then is the real code shown.
		frame(scan, null);
		String code = StandInServer.newScanCode();
		frame(scan, code);
		assertTrue(scan.isFinishing());
		assertEquals(MEMBER, StandInServer.scanLoginUser(code));
	}

	@Test
	public void aRefusedOrFailedLoginShowsWhyAndScanningGoesOn() throws Exception {
		member();
		ScanActivity scan = open(new Intent(ctx, ScanActivity.class));
		String code = StandInServer.newScanCode();

		// 服务器不认识的（过期的）二维码
		frame(scan, code.substring(0, code.indexOf("token=")) + "token=expired");
		assertEquals("二维码已失效，请刷新后重新扫描", ShadowToast.getTextOfLatestToast());
		assertFalse(scan.isFinishing());

		// 连不上服务器
		String proxyPort = System.getProperty("http.proxyPort");
		// The login request must fail to connect for this frame only. The old proxy port goes back
		// in finally.
		System.setProperty("http.proxyPort", "1");
		try {
			frame(scan, code);
		} finally {
			System.setProperty("http.proxyPort", proxyPort);
		}
		assertEquals(ctx.getString(R.string.video_login_fail), ShadowToast.getTextOfLatestToast());
		// The failed attempt logs nobody in, and the same code still works afterwards.
		assertNull(StandInServer.scanLoginUser(code));

		frame(scan, code);
		assertTrue(scan.isFinishing());
		assertEquals(MEMBER, StandInServer.scanLoginUser(code));
	}
}
