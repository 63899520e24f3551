package com.tellenix.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabase;
import com.tellenix.data.ExamDatabaseTest;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.mainboard.LoginActivity;
import com.tellenix.tools.CategoryManager;
import com.tellenix.util.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExamUtilTest {

	@Before
	public void setUp() throws Exception {
		CustomApplication.appContext = RuntimeEnvironment.getApplication();
		ExamDatabaseTest.resetHelper();
	}

	@Test
	public void questionTextEncodingWritesEachHexDigitAsFifteenMinusIt() {
		// Each digit d becomes 15 - d, so '0' gives 'f' and '7' gives '8'; uppercase 'A' (10)
		// gives '5'.
		assertEquals('f', ExamUtil.scrambleHexChar('0'));
		assertEquals('8', ExamUtil.scrambleHexChar('7'));
		assertEquals('5', ExamUtil.scrambleHexChar('A'));
		// Two encoded digits join into one byte value, high digit first: 0xe4 is 228.
		assertEquals(0xe4, ExamUtil.parseHexPair('e', '4'));
		// "基金" is e59fba e98791 in UTF-8
		assertEquals("基金", ExamDatabase.hexToUtf8("1a604516786e"));
	}

	@Test
	public void categoryIndexFollowsTheChapterTree() {
		// A number in the hundreds gives 1, and numbers in the 1000s, 2000s and 3000s give 2, 3
		// and 4; any other number gives a negative index.
		assertEquals(1, ExamUtil.getCategoryIndex(101));
		assertEquals(2, ExamUtil.getCategoryIndex(1002));
		assertEquals(3, ExamUtil.getCategoryIndex(2001));
		assertEquals(4, ExamUtil.getCategoryIndex(3001));
		assertTrue(ExamUtil.getCategoryIndex(4242) < 0);
		assertEquals("模拟试卷一 第一套", ExamUtil.getCategoryTitle(1001));
		int[] states = { ExamUtil.menuChapterPractice, ExamUtil.menuSimulationTest, ExamUtil.menuPastYearExam, ExamUtil.menuPreExamChallenge,
				ExamUtil.menuWrongRedo, ExamUtil.menuExamGuide, ExamUtil.menuFavorites, ExamUtil.menuChallengeExercises,
				ExamUtil.menuPaperRanking, ExamUtil.menuMyRanking, ExamUtil.menuRecharge };
		// chapterCount holds either a category number or one of these menu states, so no state may
		// also be a category key.
		for (int state : states) {
			assertFalse(CategoryManager.getInstance().getItemMap().containsKey(state));
		}
	}

	@Test
	public void guestIsAskedToLogInPastTheFreeCountMemberIsNot() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// One below the free count shows no dialog and returns false, while the count itself shows
		// one.
		assertFalse(ExamUtil.showGuestShareDialog(activity, ExamUtil.guestFreeCount - 1));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		assertTrue(ExamUtil.showGuestShareDialog(activity, ExamUtil.guestFreeCount));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The button with id cancel_btn is the one that goes on to login.
		dialog.findViewById(R.id.cancel_btn).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		UserAccount member = new UserAccount();
		member.userName = "13800138000";
		member.password = "e14fcd72fc01736928c70c08a0328de5";
		member.vipLevel = "0";
		UserAccount.getInstance().saveAccount(member, activity);
		// Once an account is saved, the same count no longer asks.
		assertFalse(ExamUtil.showGuestShareDialog(activity, ExamUtil.guestFreeCount));
	}

	@Test
	public void phoneNumbersAndTrialFlag() {
		assertTrue(ExamUtil.isValidPhoneNumber("13800138000"));
		// Ten digits is too short, and a number must start with 1.
		assertFalse(ExamUtil.isValidPhoneNumber("1380013800"));
		assertFalse(ExamUtil.isValidPhoneNumber("23800138000"));
		assertFalse(ExamUtil.isTrialExpired());
		Prefs.putBoolean(RuntimeEnvironment.getApplication(), "trial_expired", true);
		assertTrue(ExamUtil.isTrialExpired());
		Prefs.putBoolean(RuntimeEnvironment.getApplication(), "trial_expired", false);
	}
}
