package com.tellenix.mainboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.exam.ExamUtil;
import com.tellenix.jijinxiaoshou.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** 我要报错：FeedbackActivity 按侧边菜单和题目页打开它的方式启动（无附加数据，题目在 ExamUtil 中）。 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	@BeforeClass
	public static void server() {
		StandInServer.ensureStarted();
	}

	@Before
	public void setUp() throws Exception {
		ExamDatabaseTest.resetHelper();
	}

	/**
	 * Builds the activity through its whole start-up so the views exist, types the text and taps
	 * submit. The activity is returned so callers can check whether it is finishing.
	 */
	static FeedbackActivity report(String text) {
		FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
		((EditText) feedback.findViewById(R.id.error_describe_edit)).setText(text);
		feedback.findViewById(R.id.submit_btn).performClick();
		return feedback;
	}

	@Test
	public void anErrorReportReachesTheServerWithItsQuestion() throws Exception {
		UserAccount member = new UserAccount();
		member.userName = "13800138027";
		member.password = PayActivityTest.PASSWORD;
		member.vipLevel = "0";
		UserAccount.getInstance().saveAccount(member, RuntimeEnvironment.getApplication());
		ExamUtil.shownMainTestItem = 12; // 题目页显示的题
		ExamUtil.shownQuestionId = 345;

		FeedbackActivity feedback = report("答案应为B");
		assertEquals("谢谢您提出定贵的建议，让我们更好的提升我们的软件", ShadowToast.getTextOfLatestToast());
		assertTrue(feedback.isFinishing());
		// The record the server should hold: user name, '#', shown item, '&', question id, '&',
		// the text, '#', all taken from the values set above.
		String expected = "13800138027#12&345&答案应为B#";
		// The report reaches the server from a background thread, so this polls for up to 100 × 50
		// ms = 5 s before the final assertion.
		for (int i = 0; i < 100 && !StandInServer.feedback().contains(expected); i++)
			Thread.sleep(50);
		assertTrue(StandInServer.feedback().contains(expected));
	}

	@Test
	public void anEmptyReportIsRefused() {
		// An empty text must show the toast and keep the screen open.
		FeedbackActivity feedback = report("");
		assertEquals("建议不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(feedback.isFinishing());
	}
}
