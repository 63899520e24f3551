package com.tellenix.exam;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabase;
import com.tellenix.mainboard.LoginActivity;
import com.tellenix.tools.CategoryInfo;
import com.tellenix.tools.CategoryManager;
import com.tellenix.tools.DialogCallback;
import com.tellenix.tools.ExamCategory;
import com.tellenix.tools.MessageDialog;
import com.tellenix.util.Md5Util;
import com.tellenix.util.Prefs;
import com.tellenix.util.ResourceFiles;
import com.tellenix.util.StorageUtil;

import java.io.File;
import java.util.List;

/**
 * 全局状态与公用方法
 */
public class ExamUtil {

	// 菜单对应的题库编号，与目录中的编号都不相同
	public static final int menuChapterPractice = 1;// 章节练习（免费题库）
	public static final int menuSimulationTest = 2;// 模拟考试
	public static final int menuPastYearExam = 3;// 历年真题
	public static final int menuPreExamChallenge = 4;// 考前押题
	public static final int menuWrongRedo = 5;// 错题重做
	public static final int menuExamGuide = 7;// 考试指南
	public static final int menuFavorites = 8;// 我的收藏
	public static final int menuChallengeExercises = 9;// 挑战练习（笔记）
	public static final int menuPaperRanking = 10;// 试卷排行
	public static final int menuMyRanking = 11;// 我的排名
	public static final int menuRecharge = 12;// 软件充值

	// 游客免费答题数
	public static final int guestFreeCount = 5;

	// 当前题库编号
	public static int chapterCount;
	// 0 考试模式，1 练习模式
	public static int practiceMode;
	/**
	 * Category filter for the favorites list: 0 all, 1 free bank, 2 simulation, 3 past-year, 4
	 * pre-exam. The clear button also reads it.
	 */
	public static int listFilter;
	public static int totalQuestionCount;
	public static int startQuestionIndex;
	public static int examMode;
	public static int shownMainTestItem;
	public static int shownQuestionId;
	public static int selectedPosition;

	public static String freeBankName;
	public static String simulationTestName;
	public static String pastYearExamName;
	public static String preExamChallengeName;

	public static boolean nightMode;// 夜间模式
	public static boolean manualPaging;// 翻页模式
	public static boolean answersShown;// 已显示答案
	public static boolean notesShown;// 显示笔记
	public static boolean isSynced;
	public static boolean rankingLookupOnly;
	public static boolean resourceUpdateCancelled;// 已取消资源更新

	// 服务器资源版本，"-1"为未取得
	public static String serverResourceVersion = "-1";
	public static String avatarUrl;
	public static String cachedAccountId;
	public static String cachedChannel;

	// 用户检查结果
	public static int modeSimulated = 1;
	public static int modePastYearExam = 2;
	public static int modeChallenge = 3;

	public static String serverIp = "www.exam-server.example";
	// 数据根目录，以 / 结尾
	public static String currentStoragePath = Environment.getExternalStorageDirectory() + "/EverStar/JJXS/";
	public static String versionFileName = "JJXSVersion.xml";
	public static String versionFilePath = "/JJXS/JJXSVersion.xml";
	public static String versionFileUrl = "http://www.exam-server.example/JJXS/JJXSVersion.xml";
	public static String chapterInfoFileName = "chapterinfo.xml";
	public static String chapterInfoFilePath = "/JJXS/chapterinfo.xml";
	public static String compassFileName = "compass.xml";
	public static String productsFileName = "products.xml";
	public static String productsFilePath = "/JJXS/products.xml";
	public static String productsFileUrl = "http://www.exam-server.example/JJXS/products.xml";
	public static String resourceZipUrl = "http://www.exam-server.example/JJXS/Resource.zip";
	public static String resourceZipLocalPath = "/JJXS/Resource.zip";
	public static String crashDirName = "crash";
	public static String crashDirPath = "/JJXS/crash";
	public static String videoDirName = "video";
	public static String userIconSuffix = "_icon.png";
	public static String appSecretKey = "jjxs_sms_key";
	public static String appSignature = "jjxs_sms_secret";

	// 编号所在的顶层目录序号（1 免费题库 … 4 考前押题），未知时小于0
	public static int getCategoryIndex(int id) {
		// Matches by category name, not by id. The first top-level entry with that name wins, e.g.
		// an item under the third entry gives 3. An unknown id gives -1.
		CategoryInfo info = CategoryManager.getInstance().getItemById(id);
		List chapters = CategoryManager.getInstance().getChapters();
		for (int i = 0; info != null && i < chapters.size(); i++) {
			if (((ExamCategory) chapters.get(i)).getName().equals(info.categoryName)) {
				return i + 1;
			}
		}
		return -1;
	}

	// 编号对应的试卷名称
	public static String getCategoryTitle(int id) {
		CategoryInfo info = CategoryManager.getInstance().getItemById(id);
		// The item's itemId field serves as the title. An unknown id gives an empty string.
		return info == null ? "" : info.itemId;
	}

	// 没有记录时插入默认的成绩记录，999 表示空位
	public static void initDefaultRecord(int chapter, Context context) {
		// An existing record is left as it is, so this can run before every exam.
		if (ExamDatabase.hasMemCurIndex(context, chapter)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(ExamDatabase.dataBaseType, chapter);
		for (String credit : new String[] { ExamDatabase.creditOne, ExamDatabase.creditTwo, ExamDatabase.creditThree,
				ExamDatabase.creditFour, ExamDatabase.creditFive, ExamDatabase.creditSix, ExamDatabase.creditSeven,
				ExamDatabase.lastCredit }) {
			// All seven scores and the last score start as the placeholder.
			values.put(credit, "999");
		}
		values.put(ExamDatabase.creditPosition, "1");
		ExamDatabase.insertMemCurIndex(context, values);
	}

	/**
	 * Replaces the default root with the path from StorageUtil. The result of mkdirs is not
	 * checked, so an existing directory is fine.
	 */
	public static void initStoragePath(Context context) {
		currentStoragePath = StorageUtil.getDataRootPath(context);
		new File(currentStoragePath).mkdirs();
	}

	public static void clearResourceFiles() {
		ResourceFiles.clearResources();
	}

	// 试用期结束后不再提供付费和视频
	public static boolean isTrialExpired() {
		// Read from app-wide preferences. It stays false until the flag is stored.
		return Prefs.getBooleanAppContext("trial_expired", false);
	}

	// 游客超过免费题数时提示登录，返回true表示不能继续
	public static boolean showGuestShareDialog(final Context context, int index) {
		// Only the guest account is limited. An index of 5 or more is blocked, so with 0-based
		// indexes the first five questions are free.
		if (index < guestFreeCount
				|| !UserAccount.getInstance().load(context).userName.equals("guestJiJinXiaoShou")) {
			return false;
		}
		new MessageDialog(context).showTwoButtonMessage("游客只能免费练习前" + guestFreeCount + "题，登录后即可继续答题，请问您是否要登录？",
				"暂不登录", "立即登录", new DialogCallback() {
					public void onConfirm() {
						context.startActivity(new Intent(context, LoginActivity.class));
					}

					public void onCancel() {
					}
				});
		// The dialog does not block. True is returned at once, so the caller stops whichever
		// button is pressed.
		return true;
	}

	public static boolean isValidPhoneNumber(String phone) {
		// Eleven digits: 1, then 3 to 9, then nine more, e.g. 13912345678. null gives false.
		return phone != null && phone.matches("^1[3-9][0-9]{9}$");
	}

	// 设备标识的16位MD5
	public static String md5Hash16(String text) {
		// Keeps characters 8 to 23, the middle 16 of a 32-character hex digest. A shorter result
		// throws.
		return Md5Util.md5(text).substring(8, 24);
	}

	public static int parseHexPair(char high, char low) {
		// Two hex digits to one value, e.g. ('4', 'f') gives 4 * 16 + 15 = 79. A non-hex character
		// counts as -1.
		return Character.digit(high, 16) * 16 + Character.digit(low, 16);
	}

	// 题库文字编码：每个十六进制数字 d 换成 15 - d
	public static char scrambleHexChar(char c) {
		// Example: '3' becomes 'c' (15 - 3 = 12). Applying it twice gives back the digit, in
		// lowercase. A non-hex character gives 16, for which forDigit returns '\0'.
		return Character.forDigit(15 - Character.digit(c, 16), 16);
	}
}
