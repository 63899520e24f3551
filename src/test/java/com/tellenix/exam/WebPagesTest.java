package com.tellenix.exam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.mainboard.MainActivity;
import com.tellenix.mainboard.PersonalCenter;
import com.tellenix.util.VersionUtil;

import java.lang.reflect.Method;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import server.StandInServer;

/** 网页页面：系列产品、个人中心、内置浏览器。 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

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
		// This field is static, so it is set before every test rather than left from whichever
		// test ran before.
		ExamUtil.serverResourceVersion = "-1";
	}

	/** The page asks for a file: the chooser is started with request code 1 and the chosen file goes back to the page. */
	static void chooseFile(Activity activity, WebView webView) {
		// A one-element array lets the lambda store the chosen files, because a lambda can only
		// capture effectively final locals.
		Uri[][] chosen = new Uri[1][];
		// FileChooserParams is passed as null, so the page code must start the chooser without
		// reading them.
		shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, value -> chosen[0] = value, null);
		// The chooser must be started for a result; request code 1 is how the activity's
		// onActivityResult finds the pending page callback.
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(1, chooser.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
		Uri file = Uri.parse("content://media/external/images/1");
		// The result reaches the activity's onActivityResult, which has to pass the Uri on to the
		// callback stored by onShowFileChooser.
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(file));
		assertArrayEquals(new Uri[] { file }, chosen[0]);
	}

	/**
	 * Both DOWN and UP are sent so the key is seen whichever of the two events the activity
	 * handles.
	 */
	static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void theSeriesProductsRowOpensItsWebPageWithJavaScriptOn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.layout_other_product).performClick();
		Intent products = shadowOf(main).getNextStartedActivityForResult().intent;
		CompassContent content = Robolectric.buildActivity(CompassContent.class, products).setup().get();
		assertEquals("系列产品", ((TextView) content.findViewById(R.id.app_title)).getText().toString());
		WebView webView = (WebView) content.findViewById(R.id.webViewOutline);
		assertEquals("http://www.examapp.example/product/mDownload.html", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		// 页面内的链接在本页打开
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.examapp.example/product/JJXS.html"));
		assertEquals("http://www.examapp.example/product/JJXS.html", shadowOf(webView).getLastLoadedUrl());
		chooseFile(content, webView);
	}

	@Test
	public void thePersonalCentreLoadsTheMembersPagesAndTheBridgeRefreshesTheAvatar() throws Exception {
		UserAccount member = new UserAccount();
		member.userName = "13800138002";
		member.password = "e14fcd72fc01736928c70c08a0328de5";
		member.vipLevel = "0";
		UserAccount.getInstance().saveAccount(member, ctx);
		// The device key is computed the same way the app does, so the startup login check accepts
		// this account on this phone.
		StandInServer.addUser(member.userName, member.password, ExamUtil.md5Hash16(VersionUtil.getDeviceId(ctx)), false);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.handleMenuClick(R.id.iv_main_top_pic);
		Intent intent = shadowOf(main).getNextStartedActivity();
		PersonalCenter centre = Robolectric.buildActivity(PersonalCenter.class, intent).setup().get();
		WebView webView = (WebView) centre.findViewById(R.id.personwebview);
		// The expected address uses the phoneId stored after MainActivity started, and keeps the
		// "&&" exactly as the page is loaded.
		assertEquals("http://www.examapp.example/xtklogin.jspx?username=" + member.userName + "&&phoneid="
				+ UserAccount.getInstance().load(ctx).phoneId + "&productType=JJXS", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());

		// 菜单：每项加载其页面并设置标题
		int[] entries = { R.id.my_course, R.id.my_task, R.id.my_order, R.id.personal_info, R.id.news_info };
		String[] pages = { "shipin", "mytask", "orderlist", "message", "recommend" };
		for (int i = 0; i < entries.length; i++) {
			// The popup is opened again for every entry, because clicking an entry closes it
			// (checked below).
			centre.findViewById(R.id.item_button).performClick();
			View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			TextView entry = (TextView) menu.findViewById(entries[i]);
			entry.performClick();
			assertEquals("http://www.exam-site.example/member/" + pages[i] + ".jspx", shadowOf(webView).getLastLoadedUrl());
			assertEquals(entry.getText().toString(), ((TextView) centre.findViewById(R.id.personal_title)).getText().toString());
			assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		}

		// 网页改了头像后调用 EverStar.runTool()：取回头像地址
		StandInServer.setAvatar(member.userName, new byte[] { 1, 2, 3 });
		// The field is cleared so the loop below can tell when the bridge has stored the new
		// address.
		ExamUtil.avatarUrl = null;
		Object bridge = shadowOf(webView).getJavascriptInterface("EverStar");
		Method runTool = bridge.getClass().getMethod("runTool");
		// setAccessible lets the reflective call through even when the bridge's own class is not
		// public.
		runTool.setAccessible(true);
		runTool.invoke(bridge);
		// The address arrives asynchronously: the loop waits up to 100 × 50 ms = 5 s, idling the
		// main looper each time so posted work runs.
		for (int i = 0; i < 100 && ExamUtil.avatarUrl == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals("http://www.exam-portal.example/member/avatar/" + member.userName + ".jpg", ExamUtil.avatarUrl);

		chooseFile(centre, webView);

		// 返回键先在网页历史中后退，退到头再关闭
		shadowOf(webView).setCanGoBack(true);
		back(centre);
		assertEquals(1, shadowOf(webView).getGoBackInvocations());
		assertFalse(centre.isFinishing());
		shadowOf(webView).setCanGoBack(false);
		back(centre);
		assertTrue(centre.isFinishing());
	}

	@Test
	public void theBrowserLoadsItsUrlReturnsAChosenFileAndHandsDownloadsOn() {
		String url = "http://www.examapp.example/webq/share/JJXS.html";
		WebViewBrowser browser = Robolectric.buildActivity(WebViewBrowser.class, new Intent(ctx, WebViewBrowser.class).putExtra("url", url))
				.setup().get();
		WebView webView = (WebView) browser.findViewById(R.id.webviewbro);
		assertEquals(url, shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		chooseFile(browser, webView);

		String apk = "http://www.examapp.example/product/JJXS.apk";
		// Only the URL and MIME type carry meaning here; user agent and content disposition are
		// empty, and the length is arbitrary.
		shadowOf(webView).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 100);
		Intent view = shadowOf(browser).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(apk), view.getData());

		browser.findViewById(R.id.back_button).performClick();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void thePersonalCentreOpensOtherSitesInTheBrowserNotInItsBridgedPage() {
		// The centre is started directly with its "url" extra instead of through the main menu.
		PersonalCenter centre = Robolectric.buildActivity(PersonalCenter.class, new Intent(ctx, PersonalCenter.class)
				.putExtra("url", "http://www.examapp.example/xtklogin.jspx?username=13800138002&&phoneid=&productType=JJXS")).setup().get();
		WebView webView = (WebView) centre.findViewById(R.id.personwebview);
		String member = "http://www.exam-site.example/member/mytask.jspx";
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, member));
		assertEquals(member, shadowOf(webView).getLastLoadedUrl());

		String other = "http://www.other-site.example/page.html";
		// Other sites are also reported as handled, but they are not loaded in the bridged view;
		// they go to an external ACTION_VIEW instead.
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, other));
		assertEquals(member, shadowOf(webView).getLastLoadedUrl());
		Intent browser = shadowOf(centre).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(other, browser.getDataString());
	}
}
