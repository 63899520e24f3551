package com.tellenix.mainboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.exam.ExamUtil;
import com.tellenix.jijinxiaoshou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AboutUsTest {

	Context ctx;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		ExamDatabaseTest.resetHelper();
	}

	static String text(AboutUs about, int id) {
		return ((TextView) about.findViewById(id)).getText().toString();
	}

	@Test
	public void showsQqVersionAndPhoneAndTheSmsComposerOpensOnTheServiceNumber() throws Exception {
		AboutUs about = Robolectric.buildActivity(AboutUs.class, new Intent(ctx, AboutUs.class)).setup().get();
		String version = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		assertEquals("关于软件", text(about, R.id.app_title));
		assertEquals("客服QQ：4001234567", text(about, R.id.txt_about_QQ));
		assertEquals("版本号：" + version, text(about, R.id.tv_about_version));
		// The string resource is trimmed because the label and the smsto: address show the number
		// without surrounding whitespace.
		String number = ctx.getString(R.string.about_tip_mailbox).trim();
		assertEquals("客服电话：" + number, text(about, R.id.txt_about_mailbox));

		about.findViewById(R.id.txt_about_mailbox).performClick();
		Intent sms = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:" + number, sms.getDataString());
		// The compose_mode extra must be true for the SMS composer to open.
		assertTrue(sms.getBooleanExtra("compose_mode", false));

		about.findViewById(R.id.back_button).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void theSavedChannelComesBackAfterTheActivityIsRecreated() {
		ExamUtil.cachedChannel = "ch-about";
		ActivityController<AboutUs> first = Robolectric.buildActivity(AboutUs.class, new Intent(ctx, AboutUs.class)).setup();
		Bundle saved = new Bundle();
		// The Bundle filled by saveInstanceState is the only thing handed to the next instance;
		// the first activity is destroyed before the static value is cleared.
		first.saveInstanceState(saved).pause().stop().destroy();
		ExamUtil.cachedChannel = null;// 进程被回收，静态值丢失

		// setup(saved) passes the Bundle to onCreate, so the channel can only come back from the
		// saved state.
		Robolectric.buildActivity(AboutUs.class, new Intent(ctx, AboutUs.class)).setup(saved);
		assertEquals("ch-about", ExamUtil.cachedChannel);
	}
}
