package com.tellenix.mainboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.exam.ExamUtil;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.util.VersionUtil;

import java.io.File;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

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
		// This field is static, so every test starts from the same avatar address.
		ExamUtil.avatarUrl = "";
	}

	void member(String name, boolean registered) {
		UserAccount member = new UserAccount();
		member.userName = name;
		member.password = "e14fcd72fc01736928c70c08a0328de5";
		member.vipLevel = "0";
		UserAccount.getInstance().saveAccount(member, ctx);
		// An unregistered member exists only in local storage; the server does not know it.
		if (registered)
			StandInServer.addUser(name, member.password, ExamUtil.md5Hash16(VersionUtil.getDeviceId(ctx)), false);
	}

	/** Avatar → popup → "从相册中选择" → the gallery's picture → the crop's 300×300 result. */
	static void pickAndCrop(MainActivity main) {
		main.findViewById(R.id.iv_main_top_pic).performClick();
		assertTrue(main.avatarPopup.isShowing());
		main.avatarPopup.getContentView().findViewById(R.id.pickPhotoBtn).performClick();
		assertFalse(main.avatarPopup.isShowing());
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
		Uri picture = Uri.parse("content://media/external/images/media/7");
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(picture, crop.intent.getData());
		// The crop is asked for a 300-pixel width, and the fake crop result matches it with a
		// 300×300 bitmap.
		assertEquals(300, crop.intent.getIntExtra("outputX", 0));
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		// progressDialog is static and stays shown while the upload runs.
		assertTrue(MainActivity.progressDialog.isShowing());
	}

	@Test
	public void aPickedAndCroppedPictureIsUploadedShownAndCachedForTheNextStart() throws Exception {
		String name = "13800150002";
		member(name, true);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView avatar = (ImageView) main.findViewById(R.id.iv_main_top_pic);
		assertFalse(avatar.getDrawable() instanceof BitmapDrawable);
		pickAndCrop(main);
		// The cached avatar is named by the user name plus userIconSuffix, in the app's cache
		// directory.
		File cache = new File(ctx.getCacheDir(), name + ExamUtil.userIconSuffix);
		// This waits up to 200 × 25 ms = 5 s for both the cache file and the bitmap, idling the
		// main looper so posted results run.
		for (int i = 0; i < 200 && !(cache.exists() && avatar.getDrawable() instanceof BitmapDrawable); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(StandInServer.avatarOf(name));
		assertFalse(MainActivity.progressDialog.isShowing());
		assertEquals("http://www.exam-portal.example/member/avatar/" + name + ".jpg", ExamUtil.avatarUrl);
		assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
		assertTrue(cache.exists());

		// 下次启动直接显示缓存的头像
		ExamUtil.avatarUrl = "";
		MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) next.findViewById(R.id.iv_main_top_pic)).getDrawable()).getBitmap();
		assertEquals(cache.getPath(), shadowOf(shown).getCreatedFromPath());
	}

	@Test
	public void anAvatarOfAnAccountTheServerDoesNotKnowShowsTheUploadError() throws Exception {
		member("13800150003", false);
		// 启动时的登录检查连不上，账号没有被换成游客
		String serverIp = ExamUtil.serverIp;
		ExamUtil.serverIp = "www.offline.example";
		try {
			MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
			pickAndCrop(main);
			// This waits up to 5 s for the upload attempt to end and hide the dialog.
			for (int i = 0; i < 200 && MainActivity.progressDialog.isShowing(); i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals("抱歉上传错误", ShadowToast.getTextOfLatestToast());
		} finally {
			ExamUtil.serverIp = serverIp;
		}
	}
}
