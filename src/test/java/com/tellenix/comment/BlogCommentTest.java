package com.tellenix.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabase;
import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.data.PracticeInfo;
import com.tellenix.data.RecordInfo;
import com.tellenix.exam.ExamUtil;
import com.tellenix.exam.Question;
import com.tellenix.exam.TopicAdapter;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.SyncManager;
import com.tellenix.util.VersionUtil;

import java.lang.reflect.Constructor;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.time.Duration;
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
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** A question's comments: the "共有N条评论" link, the list, refresh, praise. */
@RunWith(RobolectricTestRunner.class)
public class BlogCommentTest {

	/**
	 * Static, so names stay distinct across all tests in one run.
	 */
	private static int users = 0;
	private Context ctx;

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

	/** A new account registered at the server on this phone; logged in here when local. */
	private String user(boolean local) {
		// "139" plus eight digits, taken from microseconds plus the counter modulo 10^8. Example:
		// 5,000,000,123,456 µs with counter 1 gives "13900123457".
		String name = String.format("139%08d", (System.nanoTime() / 1000 + ++users) % 100000000);
		// Bound to this phone's device key, so the app accepts the account here.
		StandInServer.addUser(name, "e14fcd72fc01736928c70c08a0328de5", ExamUtil.md5Hash16(VersionUtil.getDeviceId(ctx)), false);
		// Only a local account is saved as the current user. Other accounts exist only on the
		// server.
		if (local) {
			UserAccount member = new UserAccount();
			member.userName = name;
			member.password = "e14fcd72fc01736928c70c08a0328de5";
			member.vipLevel = "0";
			UserAccount.getInstance().saveAccount(member, ctx);
		}
		return name;
	}

	/** The question page's "共有N条评论" listener (TopicAdapter sets it on btnLookOtherNote). */
	private static View.OnClickListener commentLink(Activity host, int questionId) throws Exception {
		Question question = new Question();
		question.setTopicId(questionId);
		// Looked up by name with setAccessible, so the listener class does not need to be visible
		// to the test.
		Constructor<?> c = Class.forName("com.tellenix.exam.BlogCommentClickListener")
				.getDeclaredConstructor(TopicAdapter.class, Question.class);
		c.setAccessible(true);
		return (View.OnClickListener) c.newInstance(new TopicAdapter(host), question);
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Polls up to 200 × 50 ms, about 10 s. It idles the main looper each time so that results
		// posted from app threads are handled; on timeout the final assert fails.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static BlogCommentActivity open(Intent intent) throws InterruptedException {
		BlogCommentActivity screen = Robolectric.buildActivity(BlogCommentActivity.class, intent).setup().get();
		// Lets initial posts run first, then waits for the refresh spinner to stop.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		waitFor(() -> !screen.refreshLayout.isRefreshing());
		return screen;
	}

	private static BlogCommentActivity open(int questionId) throws InterruptedException {
		return open(new Intent(RuntimeEnvironment.getApplication(), BlogCommentActivity.class).putExtra("CurQuestionID", questionId));
	}

	private static String text(BlogCommentActivity screen, int row, int id) {
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// Asks the adapter for a fresh row, so the check reads what the adapter would display.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Minute precision with zero padding, so string comparison orders times correctly.
	 */
	private static String minute(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}

	@Test
	public void memberOpensTheCommentsAfterPendingNotesReachTheServer() throws Exception {
		String other = user(false);
		StandInServer.addNote(other, 300001, "基金定投要坚持");
		String member = user(true);
		StandInServer.addNote(member, 300002, "旧笔记");
		RecordInfo note = new RecordInfo();
		note.setQuestionId(300001);
		note.setMainTestItem(1);
		note.setNote("记住：基金是集合投资");
		ExamDatabase.saveNote(ctx, note);
		// Together with the note above, leaves two pending uploads that opening the comments must
		// send first.
		ExamDatabase.deleteNote(ctx, 300002, true);

		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		long before = System.currentTimeMillis();
		// The listener does not use the clicked view, so null is enough.
		commentLink(host, 300001).onClick(null);
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(BlogCommentActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(300001, started.getIntExtra("CurQuestionID", 0));

		// 笔记先上传，评论列表随后加载，已含刚上传的笔记（最新的在前）
		BlogCommentActivity screen = open(started);
		assertEquals("记住：基金是集合投资", StandInServer.noteOf(member, 300001));
		assertNull(StandInServer.noteOf(member, 300002));
		assertEquals("共有2条评论", ((TextView) screen.findViewById(R.id.comment)).getText().toString());
		// The name shows the first 3 digits, then "****", then the rest from index 7. Example:
		// 13900123457 becomes 139****3457.
		assertEquals(member.substring(0, 3) + "****" + member.substring(7), text(screen, 0, R.id.name));
		assertEquals("记住：基金是集合投资", text(screen, 0, R.id.content));
		String time = text(screen, 0, R.id.date);
		// The note's time must fall between the click and now, at minute precision.
		assertTrue(time.compareTo(minute(before)) >= 0 && time.compareTo(minute(System.currentTimeMillis())) <= 0);
		assertEquals("0", text(screen, 0, R.id.praiseCount));
		assertEquals("基金定投要坚持", text(screen, 1, R.id.content));
	}

	@Test
	public void notesUploadReportsOnceAndLeavesNothingQueued() throws Exception {
		String member = user(true);
		StandInServer.addNote(member, 300012, "要删除的笔记");
		RecordInfo note = new RecordInfo();
		note.setQuestionId(300011);
		note.setMainTestItem(1);
		note.setNote("新笔记");
		ExamDatabase.saveNote(ctx, note);
		ExamDatabase.deleteNote(ctx, 300012, true);
		// An array, so the anonymous handler can update the count.
		int[] done = { 0 };
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Counts only the upload report, message 10001.
				done[0] += msg.what == 10001 ? 1 : 0;
			}
		};

		new SyncManager(ctx).uploadNotes((List<PracticeInfo>) ExamDatabase.getUserInfoUploads(ctx), handler);
		waitFor(() -> done[0] > 0);
		// Waits and idles again, so that a second report would be caught. Exactly one must arrive.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, done[0]);
		assertEquals(0, ExamDatabase.getUserInfoUploads(ctx).size());
		assertEquals("新笔记", StandInServer.noteOf(member, 300011));
		assertNull(StandInServer.noteOf(member, 300012));
	}

	@Test
	public void pullToRefreshReloadsAndUnreachableServerShowsTheReloadImage() throws Exception {
		user(true);
		StandInServer.addNote(user(false), 300021, "第一条");
		BlogCommentActivity screen = open(300021);
		assertEquals(1, screen.adapter.getCount());
		assertEquals(View.INVISIBLE, screen.reloadImage.getVisibility());

		StandInServer.addNote(user(false), 300021, "第二条");
		screen.onRefresh();
		waitFor(() -> screen.adapter.getCount() == 2);
		assertEquals("第二条", text(screen, 0, R.id.content));

		StandInServer.addNote(user(false), 300021, "第三条");
		String port = System.getProperty("http.proxyPort");
		// A port that was just bound and closed has no listener, so proxied requests are refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
		try {
			screen.onRefresh();
			waitFor(() -> screen.reloadImage.getVisibility() == View.VISIBLE);
			// A failed refresh keeps the rows already shown.
			assertEquals(2, screen.adapter.getCount());
			// 无网络时点赞提示网络异常
			ListView list = (ListView) screen.findViewById(R.id.listview);
			list.getAdapter().getView(0, null, list).findViewById(R.id.commentList_item_tv_praise).performClick();
			waitFor(() -> ctx.getString(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			// Restored even when an assertion fails, so later steps and tests reach the server.
			System.setProperty("http.proxyPort", port);
		}

		screen.reloadImage.performClick();
		// The reload image hides immediately on click, before the reload finishes.
		assertEquals(View.INVISIBLE, screen.reloadImage.getVisibility());
		waitFor(() -> screen.adapter.getCount() == 3);
		assertEquals("共有3条评论", ((TextView) screen.findViewById(R.id.comment)).getText().toString());
	}

	@Test
	public void praiseCountsOnceAndNotOnOnesOwnComment() throws Exception {
		String other = user(false);
		StandInServer.addNote(other, 300031, "别人的评论");
		String member = user(true);
		StandInServer.addNote(member, 300031, "我的评论");
		BlogCommentActivity screen = open(300031);
		ListView list = (ListView) screen.findViewById(R.id.listview);
		// The newest comment comes first, so row 1 is the other user's comment.
		assertEquals("赞", text(screen, 1, R.id.commentList_item_tv_praise));

		list.getAdapter().getView(1, null, list).findViewById(R.id.commentList_item_tv_praise).performClick();
		waitFor(() -> screen.adapter.items.get(1).isFavorite());
		assertEquals("1", text(screen, 1, R.id.praiseCount));
		assertEquals("已赞", text(screen, 1, R.id.commentList_item_tv_praise));

		list.getAdapter().getView(1, null, list).findViewById(R.id.commentList_item_tv_praise).performClick();
		// A second praise only shows a notice; the count stays at 1.
		waitFor(() -> ctx.getString(R.string.nofavoritesecond).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("1", text(screen, 1, R.id.praiseCount));

		list.getAdapter().getView(0, null, list).findViewById(R.id.commentList_item_tv_praise).performClick();
		// Praising one's own comment is refused with a notice and counts nothing.
		waitFor(() -> ctx.getString(R.string.nofavoriteself).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("0", text(screen, 0, R.id.praiseCount));

		// 再次打开时服务器记得已赞
		assertEquals("已赞", text(open(300031), 1, R.id.commentList_item_tv_praise));
	}

	@Test
	public void guestGetsTheNoticeAndTheScreenDoesNotOpen() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// No account is saved in this test, so the current user is the guest.
		commentLink(host, 300041).onClick(null);
		assertEquals(ctx.getString(R.string.guest_look_note), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(host).getNextStartedActivity());
	}
}
