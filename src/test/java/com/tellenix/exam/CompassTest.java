package com.tellenix.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.mainboard.RegisterActivity;

import java.io.File;
import java.io.FileWriter;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 考试指南（倒计时、目录、指南网页）与注册协议页。 */
@RunWith(RobolectricTestRunner.class)
public class CompassTest {

	Context ctx;
	CompassContent content;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		ExamDatabaseTest.resetHelper();
		ExamUtil.initStoragePath(ctx);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The page a CompassContent started with this intent loads; a built-in page must exist among the assets. */
	String pageOf(Intent intent) throws Exception {
		// Kept in the field so a test can send keys to the last page it opened; the first test
		// relies on this after its loop.
		content = Robolectric.buildActivity(CompassContent.class, intent).setup().get();
		assertEquals(intent.getStringExtra("Item"), text(content, R.id.app_title));
		String url = shadowOf((WebView) content.findViewById(R.id.webViewOutline)).getLastLoadedUrl();
		if (url.startsWith("file:///android_asset/"))
			ctx.getAssets().open(url.substring("file:///android_asset/".length())).close();
		return url;
	}

	@Test
	public void guideCountsDownToTheExamAndEachEntryOpensItsTreeAndItsPages() throws Exception {
		// Pinned at noon UTC so the day is the same in any zone within twelve hours; the countdown
		// of 10 days and the weekday checked below depend on this day.
		SystemClock.setCurrentTimeMillis(ZonedDateTime.of(2016, 4, 13, 12, 0, 0, 0, ZoneOffset.UTC).toInstant().toEpochMilli());
		TestCollectActivity guide = Robolectric.buildActivity(TestCollectActivity.class).setup().get();
		assertEquals("考试指南", text(guide, R.id.app_title));
		assertEquals("10", text(guide, R.id.remain));
		assertEquals("星期六", text(guide, R.id.week));

		int[] entries = { R.id.kaoshidagang, R.id.kaodiansuji, R.id.kaoshijingyan, R.id.kaoqianbidu };
		String[] names = { "考试大纲", "考点速记", "考试经验", "考前必读" };
		String[] dirs = { "kaoshidagang", "kaodiansuji", "kaoshijingyan", "kaoqianbidu" };
		for (int i = 0; i < entries.length; i++) {
			guide.findViewById(entries[i]).performClick();
			Intent open = shadowOf(guide).getNextStartedActivityForResult().intent;
			assertEquals(names[i], open.getStringExtra("ItemtextView"));
			ExamCompass compass = Robolectric.buildActivity(ExamCompass.class, open).setup().get();
			assertEquals(names[i], text(compass, R.id.app_title));
			ExpandableListView tree = (ExpandableListView) compass.findViewById(R.id.expandablelistview);
			ExpandableListAdapter adapter = tree.getExpandableListAdapter();
			assertTrue(adapter.getGroupCount() > 0);
			for (int g = 0; g < adapter.getGroupCount(); g++) {
				// Expanding first gives the group's children the flat list positions that the
				// click below needs.
				tree.expandGroup(g);
				for (int c = 0; c < adapter.getChildrenCount(g); c++) {
					View row = adapter.getChildView(g, c, false, null, tree);
					assertEquals(adapter.getChild(g, c), ((TextView) row).getText().toString());
					// Group headers also take flat positions, so the child index alone would click
					// the wrong row.
					tree.performItemClick(row, tree.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), c);
					Intent page = shadowOf(compass).getNextStartedActivityForResult().intent;
					assertEquals(names[i], page.getStringExtra("Title"));
					assertEquals(adapter.getChild(g, c), page.getStringExtra("Item"));
					// Pages are numbered from one, so group 0, child 1 opens 1_2.html.
					assertEquals("file:///android_asset/" + dirs[i] + "/" + (g + 1) + "_" + (c + 1) + ".html", pageOf(page));
				}
			}
			compass.findViewById(R.id.back_button).performClick();
			assertTrue(compass.isFinishing());
		}

		// 返回键关闭网页并回报 RESULT_OK
		content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(content.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(content).getResultCode());
		guide.findViewById(R.id.back_button).performClick();
		assertTrue(guide.isFinishing());
	}

	@Test
	public void aDownloadedGuidePageIsShownInsteadOfTheBuiltInOne() throws Exception {
		// The downloaded copy sits under the storage path at the same relative path as the asset,
		// and the intent's url "1_1" names it without the extension.
		File page = new File(ExamUtil.currentStoragePath + "Resource/assets/kaoshidagang/1_1.html");
		page.getParentFile().mkdirs();
		FileWriter out = new FileWriter(page);
		out.write("<html><body>新版考试方法</body></html>");
		out.close();
		Intent intent = new Intent(ctx, CompassContent.class).putExtra("Title", "考试大纲").putExtra("Item", "一、考试方法").putExtra("url", "1_1");
		assertEquals("file://" + page.getPath(), pageOf(intent));
	}

	@Test
	public void keysOtherThanBackAreLeftToTheSystem() throws Exception {
		Intent intent = new Intent(ctx, CompassContent.class).putExtra("Title", "考试大纲").putExtra("Item", "一、考试方法").putExtra("url", "1_1");
		pageOf(intent);
		// False means the page did not consume the key.
		assertFalse(content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(content.isFinishing());
	}

	@Test
	public void theRegistrationAgreementLinkOpensTheServicePage() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.user_service).performClick();
		Intent agreement = shadowOf(register).getNextStartedActivityForResult().intent;
		assertEquals("file:///android_asset/service.html", pageOf(agreement));
	}
}
