package com.tellenix.video;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.exam.ExamUtil;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.util.Prefs;
import com.tellenix.util.ResourceFiles;
import com.tellenix.video.bean.DownloadRecord;
import com.tellenix.video.download.DownloadListActivity;
import com.tellenix.video.download.DownloadService;
import com.tellenix.video.download.PlayAndDownloadActivity;
import com.tellenix.video.play.MediaPlayActivity;
import com.tellenix.video.util.ActivityInitializer;
import com.tellenix.video.util.DownloadFileUtils;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.StandInServer;

/** 视频课程：课程树、视频列表、下载、下载管理、播放。 */
@RunWith(RobolectricTestRunner.class)
public class VideoCourseTest {

	/**
	 * Static, so it keeps growing across tests and every account made in one run gets a different
	 * name.
	 */
	private static int users = 0;
	private Context ctx;
	private ShadowMediaPlayer player;

	@BeforeClass
	public static void server() {
		StandInServer.ensureStarted();
	}

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		ExamDatabaseTest.resetHelper();
		ExamUtil.initStoragePath(ctx);
		// Set again before each test because the space test lowers it.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000); // 390MB
		network(ConnectivityManager.TYPE_WIFI);
		// Keeps the shadow of the newest MediaPlayer so tests can read its state and data source.
		// play() clears it first.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = shadow);
		// Every source reports a 60000 ms duration with no preparation delay, so the player screen
		// shows "01:00".
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** A new account registered at the server. */
	private static String user(boolean vip) {
		// "137" plus eight digits. The ++users term keeps two calls in the same microsecond apart.
		// Example: 12345678901 µs with users becoming 1 gives 12345678902 % 100000000 = 45678902,
		// so the name is "13745678902".
		String name = String.format("137%08d", (System.nanoTime() / 1000 + ++users) % 100000000);
		// vip decides the account's rights. A vip can download and play every video; a non-vip
		// sees no download button and can only play the preview.
		StandInServer.addUser(name, "e10adc3949ba59abbe56e057f20f883e", null, vip);
		return name;
	}

	private void network(int type) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0,
				true, NetworkInfo.State.CONNECTED));
	}

	/**
	 * Polls up to 200 times, 50 ms apart (about 10 s), idling the main looper each time so that
	 * callbacks posted from background threads run. If the condition never holds, the final assert
	 * fails the test.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** The catalogue as the main screen's 视频课程 tile opens it, once loaded. */
	private VideoMainActivity catalogue(String userName) throws InterruptedException {
		// These extra keys must match the ones VideoMainActivity reads.
		Intent intent = new Intent(ctx, VideoMainActivity.class).putExtra("com.tellenix.polyv_intent.username", userName)
				.putExtra("com.tellenix.polyv_intent.videopath", ResourceFiles.getResourceDirectory());
		VideoMainActivity screen = Robolectric.buildActivity(VideoMainActivity.class, intent).setup().get();
		waitFor(() -> !screen.loadingDialog.isShowing());
		return screen;
	}

	private static View row(ListView list, int position) {
		// A null convertView builds a new row from the adapter's current data, so each call shows
		// state at that moment, not a stale on-screen row.
		return list.getAdapter().getView(position, null, list);
	}

	private static void click(ListView list, int position) {
		list.performItemClick(row(list, position), position, position);
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The video list of the first lesson, 第一节 金融市场概述, opened from the catalogue. */
	private PlayAndDownloadActivity videoList(String userName) throws InterruptedException {
		VideoMainActivity screen = catalogue(userName);
		ListView tree = (ListView) screen.findViewById(R.id.id_video_tree);
		// Expanding the first chapter puts its first lesson at position 1.
		click(tree, 0);
		click(tree, 1);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		PlayAndDownloadActivity list = Robolectric.buildActivity(PlayAndDownloadActivity.class, intent).setup().get();
		ListView videos = (ListView) list.findViewById(R.id.id_video_tree);
		waitFor(() -> videos.getAdapter().getCount() == 2);
		return list;
	}

	private static Button button(PlayAndDownloadActivity list, int position) {
		return (Button) row((ListView) list.findViewById(R.id.id_video_tree), position).findViewById(R.id.btn_download);
	}

	private static String[] buttonTexts(PlayAndDownloadActivity list) {
		return new String[] { button(list, 0).getText().toString(), button(list, 1).getText().toString() };
	}

	/** startService calls of the download service (binding to it is recorded among them too). */
	private static List<Intent> downloadStarts() {
		List<Intent> starts = new ArrayList<Intent>();
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices())
			if (intent.hasExtra("title"))
				starts.add(intent);
		return starts;
	}

	private static final String FIRST = "第一节 金融市场概述 精讲（上）", SECOND = "第一节 金融市场概述 精讲（下）";

	// ---- 课程树 ----

	@Test
	public void theCatalogueShowsChaptersThatExpandAndCollapseAndALessonOpensItsVideoList() throws Exception {
		String name = user(false);
		VideoMainActivity screen = catalogue(name);
		ListView tree = (ListView) screen.findViewById(R.id.id_video_tree);
		// All three chapters start collapsed.
		assertEquals(3, tree.getAdapter().getCount());
		assertEquals("第一章 金融市场与基金概述", ((TextView) row(tree, 0).findViewById(R.id.id_treenode_label)).getText().toString());

		click(tree, 0);
		// Expanding the first chapter inserts its two lessons.
		assertEquals(5, tree.getAdapter().getCount());
		assertEquals("第二节 证券投资基金概述", ((TextView) row(tree, 2).findViewById(R.id.id_treenode_label)).getText().toString());
		// Clicking a chapter only toggles it; it starts no screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
		click(tree, 2);
		Intent open = shadowOf(screen).getNextStartedActivity();
		assertEquals(PlayAndDownloadActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(102, open.getIntExtra("CCVIDEO_ID", 0));
		assertEquals(name, open.getStringExtra("UserName"));
		// A second click collapses the chapter again.
		click(tree, 0);
		assertEquals(3, tree.getAdapter().getCount());

		// 右上角“下载管理”
		screen.findViewById(R.id.ll_right_button).performClick();
		assertEquals(DownloadListActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unpaidUserNoNetworkEmptyCatalogueAndExpiredTrialShowTheirMessages() throws Exception {
		VideoMainActivity guest = catalogue("guestJiJinXiaoShou");
		assertEquals("您尚未购买任何课程!", dialogMessage());
		assertEquals(0, ((ListView) guest.findViewById(R.id.id_video_tree)).getCount());

		String port = System.getProperty("http.proxyPort");
		// Binding to port 0 and closing the socket leaves a free port with nothing listening, so
		// requests through the proxy are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			catalogue(user(false));
			assertEquals("网络异常，请设置网络!", dialogMessage());
		} finally {
			// Restored in finally so that later catalogues reach the server even if the assert
			// fails.
			System.setProperty("http.proxyPort", port);
		}

		StandInServer.setVideosUpdating(true);
		try {
			catalogue(user(false));
			assertEquals("课程视频内容更新中,尽请期待!", dialogMessage());
		} finally {
			StandInServer.setVideosUpdating(false);
		}

		Prefs.putBoolean(ctx, "trial_expired", true);
		try {
			// Clears earlier dialogs so the message read below comes from this screen only.
			ShadowAlertDialog.reset();
			Intent intent = new Intent(ctx, VideoMainActivity.class).putExtra("com.tellenix.polyv_intent.username", user(true))
					.putExtra("com.tellenix.polyv_intent.videopath", ResourceFiles.getResourceDirectory());
			VideoMainActivity screen = Robolectric.buildActivity(VideoMainActivity.class, intent).setup().get();
			// Read without waiting: with an expired trial the message appears at once and the
			// loading dialog is already hidden.
			assertEquals("课程视频内容更新中,尽请期待!", dialogMessage());
			assertFalse(screen.loadingDialog.isShowing());
		} finally {
			Prefs.putBoolean(ctx, "trial_expired", false);
		}
	}

	@Test
	public void leavingTheScreenWhileTheCatalogueLoadsStillShowsItOnReturn() throws Exception {
		Intent intent = new Intent(ctx, VideoMainActivity.class).putExtra("com.tellenix.polyv_intent.username", user(true))
				.putExtra("com.tellenix.polyv_intent.videopath", ResourceFiles.getResourceDirectory());
		// Holds the AsyncTask work until runAll(), so the load finishes only after the screen has
		// been stopped and restarted.
		PausedExecutorService loading = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(loading);
		ActivityController<VideoMainActivity> controller = Robolectric.buildActivity(VideoMainActivity.class, intent).setup();
		controller.pause().stop();
		controller.restart().resume();
		loading.runAll();
		VideoMainActivity screen = controller.get();
		waitFor(() -> !screen.loadingDialog.isShowing());
		assertEquals(3, ((ListView) screen.findViewById(R.id.id_video_tree)).getCount());
	}

	// ---- 下载 ----

	@Test
	public void aVipDownloadsAVideoOnTheMobileNetworkAfterConfirmingAndTheDownloadsScreenListsIt() throws Exception {
		PlayAndDownloadActivity list = videoList(user(true));
		// Switched after the list has loaded, so only the download click meets the mobile network
		// and asks for confirmation.
		network(ConnectivityManager.TYPE_MOBILE);
		button(list, 0).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// On this dialog cancel_btn carries 继续 and goes ahead; exit_btn declines, as the next test
		// shows.
		assertEquals("继续", ((TextView) confirm.findViewById(R.id.cancel_btn)).getText().toString());
		confirm.findViewById(R.id.cancel_btn).performClick();
		assertEquals("文件已加入下载队列", ShadowToast.getTextOfLatestToast());
		Intent downloads = shadowOf(list).getNextStartedActivity();
		assertEquals(DownloadListActivity.class.getName(), downloads.getComponent().getClassName());
		assertEquals(1, downloads.getIntExtra("PAGE_INDEX", 0));

		// 下载服务把视频写进以标题命名的文件
		Intent start = downloadStarts().get(0);
		assertEquals(FIRST, start.getStringExtra("title"));
		// Robolectric only records startService, so the service is built and given the recorded
		// intent here, with flags 0 and startId 1.
		Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1);
		// 400 is the finished status (Downloader.FINISH).
		waitFor(() -> ActivityInitializer.findRecord(FIRST, ctx).getStatus() == 400);
		byte[] video = Files.readAllBytes(DownloadFileUtils.createDownloadFile(FIRST).toPath());
		assertEquals(32 * 1024, video.length);
		// (byte) (1011 * 31) = (byte) 31341 = 109. 1011 is FIRST's video id, as in the record the
		// play test adds.
		assertEquals((byte) (1011 * 31), video[0]);
		NotificationManager notifications = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> "下载完成".equals(((TextView) shadowOf(notifications).getAllNotifications().get(0).contentView
				.apply(ctx, null).findViewById(R.id.progressRate)).getText().toString()));

		DownloadListActivity screen = Robolectric.buildActivity(DownloadListActivity.class, downloads).setup().get();
		ListView page = (ListView) screen.findViewById(R.id.downloadListPage);
		// The finished download is not on the page shown first; btn1 switches to the page that
		// lists it.
		assertEquals(0, page.getCount());
		screen.findViewById(R.id.btn1).performClick();
		assertEquals(1, page.getCount());
		assertEquals(FIRST, ((TextView) page.getAdapter().getView(0, null, page).findViewById(android.R.id.text1)).getText().toString());
	}

	@Test
	public void downloadNeedsRightsAndSpaceAndIsNotStartedTwice() throws Exception {
		PlayAndDownloadActivity unpaid = videoList(user(false));
		assertEquals(View.GONE, button(unpaid, 0).getVisibility());

		PlayAndDownloadActivity list = videoList(user(true));
		// 隐藏了下载按钮的行复用给可下载的视频时按钮重新显示
		ListView videos = (ListView) list.findViewById(R.id.id_video_tree);
		View hidden = row((ListView) unpaid.findViewById(R.id.id_video_tree), 0);
		assertEquals(View.VISIBLE, videos.getAdapter().getView(0, hidden, videos).findViewById(R.id.btn_download).getVisibility());
		// 1000 blocks of 4096 bytes is about 3.9 MB, which the download check rejects.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
		button(list, 0).performClick();
		assertEquals("空间不足，请清理空间后尝试下载", ShadowToast.getTextOfLatestToast());
		// No record means the click was refused before anything was queued.
		assertNull(ActivityInitializer.findRecord(FIRST, ctx));

		// 移动网络下取消
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
		network(ConnectivityManager.TYPE_MOBILE);
		button(list, 0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.exit_btn).performClick();
		// Declining on the mobile network queues nothing.
		assertNull(ActivityInitializer.findRecord(FIRST, ctx));

		// WLAN下直接加入队列；下载中再点只提示
		network(ConnectivityManager.TYPE_WIFI);
		button(list, 0).performClick();
		// 100 is the waiting status (Downloader.WAIT) of a newly queued download.
		assertEquals(100, ActivityInitializer.findRecord(FIRST, ctx).getStatus());
		assertEquals(FIRST, downloadStarts().get(0).getStringExtra("title"));
		assertEquals(DownloadListActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		button(list, 0).performClick();
		assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
		// The second click starts no second service and opens no second screen.
		assertEquals(1, downloadStarts().size());
		assertNull(shadowOf(list).getNextStartedActivity());
	}

	// ---- 播放 ----

	@Test
	public void buttonsShowTheRecordsADownloadedVideoPlaysFromItsFileAnotherOnline() throws Exception {
		PlayAndDownloadActivity list = videoList(user(true));
		assertArrayEquals(new String[] { "未下载", "未下载" }, buttonTexts(list));
		File file = DownloadFileUtils.createDownloadFile(FIRST);
		// The content is never read by the shadow player; only the path is compared.
		Files.write(file.toPath(), new byte[] { 1, 2, 3 });
		ActivityInitializer.addRecord(new DownloadRecord("1011", FIRST, 100, null, 400, new Date()), ctx);
		ActivityInitializer.addRecord(new DownloadRecord("1012", SECOND, 0, null, 200, new Date()), ctx);
		// Rows are rebuilt from the records: status 400 shows 播放, status 200 shows 下载中.
		assertArrayEquals(new String[] { "播放", "下载中" }, buttonTexts(list));

		button(list, 0).performClick();
		play(shadowOf(list).getNextStartedActivity());
		assertEquals(DataSource.toDataSource(file.getAbsolutePath()), player.getDataSource());

		// Clicking the title of a video that is not downloaded plays it from the server.
		row((ListView) list.findViewById(R.id.id_video_tree), 1).findViewById(R.id.video_title).performClick();
		play(shadowOf(list).getNextStartedActivity());
		assertEquals(DataSource.toDataSource(ctx, android.net.Uri.parse(
				"http://www.course-site.example/video/file/1012.mp4?userid=YOUR_USER_ID")), player.getDataSource());
	}

	private void play(Intent intent) {
		// Cleared so that a player left by an earlier play() cannot satisfy the asserts below.
		player = null;
		MediaPlayActivity screen = Robolectric.buildActivity(MediaPlayActivity.class, intent).setup().get();
		// Runs the queued prepare and start callbacks before the state is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		assertEquals("暂停", ((TextView) screen.findViewById(R.id.btnPlay)).getText().toString());
		assertEquals("01:00", ((TextView) screen.findViewById(R.id.videoDuration)).getText().toString());
	}

	@Test
	public void withoutRightsOnlyThePreviewVideoPlays() throws Exception {
		PlayAndDownloadActivity list = videoList(user(false));
		ListView videos = (ListView) list.findViewById(R.id.id_video_tree);
		row(videos, 1).findViewById(R.id.video_title).performClick();
		MediaPlayActivity screen = Robolectric.buildActivity(MediaPlayActivity.class, shadowOf(list).getNextStartedActivity())
				.setup().get();
		assertEquals("您尚未购买该课程!", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		// The screen finishes before it creates any player.
		assertNull(player);

		row(videos, 0).findViewById(R.id.video_title).performClick();
		play(shadowOf(list).getNextStartedActivity());
	}
}
