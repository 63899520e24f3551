/*
 * Runs a question-by-question quiz screen over a static list of questions shown in a
 * GalleryFlipper, in a timed test mode (practiceMode 0) or a practice mode (practiceMode 1).
 * onCreate restores the mode, chapter and start index from saved state and resets the answer and
 * note flags. It picks the starting question either from ExamUtil.startQuestionIndex for the
 * special menus or from the database, then starts a TopicLoadTask. initViews attaches listener
 * classes to the toolbar buttons; those listeners call back into this activity's methods. Grading
 * is split in two: confirmSubmit counts the answers, and submitPaper uses those counts to show the
 * score and write the score, ranking and progress records. curIndex, topics, topicContainer,
 * adapter and the mode flags are static, so listeners, adapters and any other instance all see the
 * same values.
 */
package com.tellenix.exam;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.lurencun.android.support.widget.CommonAdapter;
import com.umeng.analytics.MobclickAgent;
import com.tellenix.data.ExamDatabase;
import com.tellenix.data.PracticeInfo;
import com.tellenix.data.RecordInfo;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.GalleryFlipper;
import com.tellenix.tools.LoadingDialogHelper;
import com.tellenix.tools.MessageDialog;
import com.tellenix.ui.activity.BaseActivity;
import com.tellenix.account.model.UserAccount;
import com.tellenix.util.LogUtil;
import com.tellenix.constants.SyncState;

import java.util.ArrayList;
import java.util.List;

public class TopicActivity extends BaseActivity {
	/**
	 * Index into topics of the question on screen. Many methods read topics.get(curIndex), so it
	 * must stay within the list's bounds.
	 */
	public static int curIndex;
	public static TextView paperIdView;// 指示器
	private ImageButton optionButton;
	private ImageButton backButton;
	public static Button collectBtn;
	Button noteBtn, checkBtn, handinBtn, cardBtn, shareBtn, wrongReplyBtn;
	public static CommonAdapter adapter;
	public static TopicAdapter topicAdapter;
	/**
	 * Static display toggles, reset to false in every onCreate so a new screen never inherits an
	 * old mode.
	 */
	static boolean answerMode = false;
	static boolean noteMode = false;
	public static GalleryFlipper topicContainer;
	LoadingDialogHelper dialogHelper;
	/**
	 * startTime is set in onCreate, resumeTime in onStart and stopTime in onStop, all as
	 * wall-clock milliseconds.
	 */
	long startTime, resumeTime, stopTime;
	int elapsedSeconds;

	private int percent;
	AlertDialog scoreDialog;
	/**
	 * Milliseconds parsed from the chronometer text by saveElapsedTime.
	 */
	long baseTime = 0;
	public TextView titleView;
	public TextView appTitleView;
	private LinearLayout nightModeView, allView, headRightView;

	/**
	 * Opens the settings popup just above the anchor and binds the three toggles to the current
	 * global settings.
	 */
	void showSettingPopup(View anchorView) {
		LayoutInflater inflater = getLayoutInflater();
		View popupView = inflater.inflate(
				R.layout.popwindow_top_setting, null);
		final PopupWindow popupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		// A non-null background lets the popup receive touches outside itself, so
		// setOutsideTouchable can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);

		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		// The popup has not been laid out yet, so it is measured with no size limits to get a real
		// height before it is placed.
		popupView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
		            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		 int popupHeight = popupView.getMeasuredHeight();
		
		
		// The popup is moved up by its own height so that its bottom meets the anchor's top; an
		// anchor at y=1800 with a 300-pixel popup puts the popup at y=1500.
		popupWindow.showAtLocation(anchorView, Gravity.TOP, 0,  location[1]-popupHeight);

		// These fields are replaced each time the popup opens and point at the newest popup's
		// toggles.
		fullscreenToggle = (ToggleButton) popupView.findViewById(R.id.setting_fullscreen);
		pageTurningToggle = (ToggleButton) popupView.findViewById(R.id.setting_pageturning);
		themeToggle = (ToggleButton) popupView.findViewById(R.id.setting_theme);
		
		// Initial states are set before the listeners are attached, so setChecked here does not
		// trigger the listeners.
		pageTurningToggle.setChecked(ExamUtil.manualPaging);
	    themeToggle.setChecked(ExamUtil.nightMode);
	    fullscreenToggle.setOnCheckedChangeListener(new TopicPopupFullScreenListener(this,
					popupWindow));
		pageTurningToggle.setOnCheckedChangeListener(new TopicPopupPageTurningListener(this, popupWindow));
		themeToggle.setOnCheckedChangeListener(new TopicPopupNightModeListener(this,
				popupWindow));

	}



	/**
	 * Opens a full-width, full-height menu under the anchor. Taps on the popup's backdrop go to
	 * TopicPopupDismissListener, and each button gets a listener that is given this popup.
	 */
	void showMoreMenu(View anchorView) {
		LayoutInflater inflater = getLayoutInflater();
		View popupView = inflater.inflate(R.layout.popwindow_right_more, null);
		final PopupWindow popupWindow = new PopupWindow(popupView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, false);
		popupView.setOnClickListener(new TopicPopupDismissListener(this,
				popupWindow));
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setOutsideTouchable(true);
		int[] location = new int[2];
		anchorView.getLocationOnScreen(location);
		// The x offset is minus the anchor's screen x, which moves the menu to the screen's left
		// edge; an anchor at x=900 gives an offset of -900.
		popupWindow.showAsDropDown(anchorView, -location[0], 0);

		Button redoBtn = (Button) popupView.findViewById(R.id.btn_t_redo);
		redoBtn.setOnClickListener(new TopicPopupRedoListener(this,
				popupWindow));

		// cardBtn, shareBtn and wrongReplyBtn are fields, reassigned to the new popup's buttons
		// each time the menu opens.
		cardBtn = (Button) popupView.findViewById(R.id.btn_t_card);
		cardBtn.setOnClickListener(new TopicPopupTcardListener(this, popupWindow));

		shareBtn = (Button) popupView.findViewById(R.id.btn_t_share);

		shareBtn.setOnClickListener(new TopicPopupShareListener(this, popupWindow));

		wrongReplyBtn = (Button) popupView.findViewById(R.id.btn_t_wrongreply);

		wrongReplyBtn.setOnClickListener(new TopicPopupFeedbackListener(this,
				popupWindow));

	}

	/**
	 * Shows the note toggle's state on noteBtn, copies noteMode into ExamUtil.notesShown, then
	 * rebuilds the flipper's slots from adapter so the pages are drawn again.
	 */
	final void updateNoteMode() {
		if (noteMode) {
			noteBtn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_mode_normal2, 0, 0);
			noteBtn.setTextColor(Color.parseColor("#297be8"));
			ExamUtil.notesShown = true;
			topicContainer.updateSlots(adapter);
		} else {
			noteBtn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_mode_normal1, 0, 0);
			noteBtn.setTextColor(Color.parseColor("#323232"));
			ExamUtil.notesShown = false;
			topicContainer.updateSlots(adapter);
		}
		LogUtil.logInfo("diaplayNote", "isnoteMode" + noteMode);
	}

	private String usedTime;
	private int correctCount;

	/**
	 * Builds the result dialog from usedTime, correctCount and percent, which submitPaper sets
	 * before it calls this method.
	 */
	private void showScoreDialog() {
		scoreDialog = new AlertDialog.Builder(this).create();
		// Not cancelable, so only the button, handled by TopicRankingClickListener, can close the
		// dialog.
		scoreDialog.setCancelable(false);
		// The dialog is shown before its window content is replaced, because AlertDialog installs
		// its own layout when first shown and would override an earlier setContentView.
		scoreDialog.show();

		Window window = scoreDialog.getWindow();
		window.setContentView(R.layout.score_dialog);

		TextView usedTimeView = (TextView) window.findViewById(R.id.usedtime);
		usedTimeView.setText("耗时" + usedTime);

		TextView scoreView = (TextView) window.findViewById(R.id.score_num);
		scoreView.setText(String.valueOf(correctCount));

		TextView percentView = (TextView) window.findViewById(R.id.paper_percent);
		percentView.setText("正确率" + percent + "%");

		TextView totalView = (TextView) window.findViewById(R.id.total_num);
		totalView.setText("总共" + String.valueOf(topics.size()) + "题");

		Button rightBtn = (Button) window.findViewById(R.id.score_sure_btn);

		// The order of the checks matters: 100 is checked first, then below 10, then the
		// thresholds going down. For example 75 lands in the 60 branch, and any value from 10 to
		// 59 keeps the default failing text.
		String verdict = "不合格！请继续努力!";
		if (percent == 100)
			verdict = "哇！满分！请继续保持！";
		else if (percent < 10)
			verdict = "不合格！请继续努力!";
		else if (percent >= 90)
			verdict = "太优秀了！请超越自我，走向卓越!";
		else if (percent >= 80)
			verdict = "优秀！请百尺竿头，更进一步!";
		else if (percent >= 60)
			verdict = "合格！请再接再厉!";

		TextView content = (TextView) window.findViewById(R.id.score_content);
		content.setText(Html
				.fromHtml("<font color=#ff6500>"
						+ verdict
						+ "</font>为方便您了解本次做错的题，我们已经把做错的题放入了错题重做中，让您可以针对性学习！"));

		rightBtn.setOnClickListener(new TopicRankingClickListener(this));

	}

	// Applies the night-mode colours and redraws the current topic.
	final void updateNightMode() {
		if (ExamUtil.nightMode) {
			nightModeView.setVisibility(View.VISIBLE);
			allView.setBackgroundColor(Color.parseColor("#1f282d"));
			topicContainer.setBackgroundColor(Color.parseColor("#1f282d"));
			topicContainer.showPosition(curIndex);
		} else {
			nightModeView.setVisibility(View.GONE);
			allView.setBackgroundColor(Color.parseColor("#f4f4f4"));
			// In day mode the container is transparent, so allView's light background shows
			// through it.
			topicContainer.setBackgroundColor(Color.parseColor("#00000000"));
			topicContainer.showPosition(curIndex);
		}
	}

	ToggleButton fullscreenToggle, pageTurningToggle, themeToggle;
	private final String tag = "TopicActivity";

	/**
	 * Returns the elapsed time stored for the current chapter; initViews uses it in milliseconds
	 * as the chronometer's offset.
	 */
	private long getSavedUsedTime() {
		return ExamDatabase.getElapseTime(getBaseContext(),
				ExamUtil.chapterCount);
	}

	/**
	 * Reads the saved position for the current chapter and mode, and both stores it in the static
	 * curIndex and returns it.
	 */
	private int loadCurIndex() {
		curIndex = ExamDatabase.getCurrentIndex(getBaseContext(),
				ExamUtil.chapterCount, ExamUtil.practiceMode);
		LogUtil.logInfo("getCusIndex from db", "curIndex:" + curIndex);
		return curIndex;
	}

	/**
	 * Records a ranking only for chapters whose category index is zero or higher. It updates the
	 * existing ranking row for the chapter, or inserts one with the current date-time. It always
	 * returns 0.
	 */
	int saveRanking(int percent) {
		ContentValues values;

		if (ExamUtil.getCategoryIndex(ExamUtil.chapterCount) >= 0) {

			if (ExamDatabase.countRankingByType(ExamUtil.chapterCount,
					getBaseContext()) > 0) {

				ExamDatabase.updateRankingCredit(ExamUtil.chapterCount,
						percent, getBaseContext());

			} else {
				values = new ContentValues();
				values.clear();
				values.put(ExamDatabase.dataBaseType, ExamUtil.chapterCount);
				values.put(ExamDatabase.credit, percent);
				values.put(ExamDatabase.doTestTime,
						ExamDatabase.getCurrentDateTime());

				ExamDatabase.insertRanking(values, getBaseContext());
			}

		}

		return 0;
	}

	/**
	 * Passes the list to the wrong-question set in the database; always returns 0.
	 */
	int saveTopicList(List list) {
		ExamDatabase.addWrongSets(getBaseContext(), list);
		return 0;
	}

	/**
	 * Binds the header and toolbar views, sets up the timer, labels the buttons for the current
	 * mode, and shows the current question.
	 */
	public void initViews() {

		paperIdView = (TextView) this.findViewById(R.id.paperId);
		usedTimer = (Chronometer) findViewById(R.id.usedtime);
		optionButton = (ImageButton) findViewById(R.id.option_button);
		headRightView = (LinearLayout) findViewById(R.id.ll_head_right_view);
		optionButton.setVisibility(View.VISIBLE);
		optionButton.setImageResource(R.drawable.answer_more_function);
		optionButton.setBackgroundResource(R.drawable.selector_back_button);
		optionButton.setFocusable(false);
		// The option icon is made unclickable; taps on it reach the surrounding headRightView,
		// which holds the click listener.
		optionButton.setClickable(false);

		headRightView.setOnClickListener(new TopicToolbarClickListener(this));

		long savedTime;

		if (ExamUtil.practiceMode == 0) {
			savedTime = getSavedUsedTime();

		} else {
			savedTime = 0;

		}
		System.out.println("elapaseTime   is  " + savedTime);
		// Setting the base to now minus the saved time makes the chronometer continue from that
		// time; a saved 90000 ms shows 01:30. Practice mode always starts from zero.
		usedTimer.setBase(SystemClock.elapsedRealtime() - savedTime);
		System.out.println("SystemClock.elapsedRealtime()    "
				+ SystemClock.elapsedRealtime());
		usedTimer.start();

		usedTimer.setOnClickListener(new TopicPauseClickListener(this));

		noteBtn = (Button) findViewById(R.id.btn_note);
		noteBtn.setOnClickListener(new TopicNoteToggleListener(
				this));

		checkBtn = (Button) findViewById(R.id.checkBtn);

		// Test mode labels this button "show answer" and practice mode labels it "previous
		// question", but both get the same listener below.
		if (ExamUtil.practiceMode == 0) {
			checkBtn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_mode_answer1, 0, 0);
			checkBtn.setText("查看答案");
		} else {
			checkBtn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_pre, 0, 0);
			checkBtn.setText("上一题");
		}

		checkBtn
				.setOnClickListener(new TopicPrevClickListener(this));

		collectBtn = (Button) findViewById(R.id.collectBtn);
		collectBtn.setOnClickListener(new TopicCollectClickListener(this));

		handinBtn = (Button) this.findViewById(R.id.handinBtn);

		// Test mode labels this button "hand in" and practice mode labels it "next question".
		if (ExamUtil.practiceMode == 0) {
			handinBtn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_handin_mode, 0, 0);
			handinBtn.setText("交卷");
		} else {
			handinBtn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_next, 0, 0);
			handinBtn.setText("下一题");
		}

		handinBtn.setOnClickListener(new TopicSubmitClickListener(
				this));

		paperIdView.setOnClickListener(new TopicBottomClickListener(this));

		appTitleView = (TextView) this.findViewById(R.id.app_title);
		if (ExamUtil.practiceMode == 0) {
			appTitleView.setVisibility(View.GONE);
			usedTimer.setVisibility(View.VISIBLE);
		} else {
			usedTimer.setVisibility(View.GONE);
			appTitleView.setText("试题练习");
		}

		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new TopicConfirmExitListener(this));

		// updateCollectButton reads topics.get(curIndex), so topics must already be loaded when
		// this method runs.
		topicContainer.showPosition(curIndex);
		updateCollectButton();

	}

	public void showToast(String info) {
		Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Returns the user's stored answer for question i: the test answer in mode 0 and the practice
	 * answer otherwise. i must be a valid index into topics.
	 */
	String getAnswerAt(int i) {
		if (ExamUtil.practiceMode == 0) {
			return ((Question) topics.get(i)).getTestAnswer();
		} else {
			return ((Question) topics.get(i)).getPracticeAnswer();
		}

	}

	/**
	 * Copies answerMode into ExamUtil.answersShown, restyles checkBtn and rebuilds the flipper's
	 * slots. The label set here replaces the mode-specific label from initViews.
	 */
	public void updateAnswerMode() {
		if (answerMode) {
			checkBtn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_mode_answer2, 0, 0);
			checkBtn.setTextColor(Color.parseColor("#297be8"));
			ExamUtil.answersShown = true;
			topicContainer.updateSlots(adapter);
			checkBtn.setText("答题模式");
		} else {
			checkBtn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_mode_answer1, 0, 0);
			checkBtn.setTextColor(Color.parseColor("#323232"));
			ExamUtil.answersShown = false;
			topicContainer.updateSlots(adapter);
			checkBtn.setText("查看答案");

		}
	}

	/**
	 * Queues one upload record per question in the list, each marked with table 4, flag 1 and an
	 * empty note. An empty list writes nothing.
	 */
	void saveAnswerRecords(List list) {

		for (int i = 0; i < list.size(); i++) {

			PracticeInfo practiceInfo = new PracticeInfo();
			practiceInfo.setQuestionId(((Question) list.get(i)).topicId);
			practiceInfo.setInfoTable(4);
			practiceInfo.setOperFlag(1);
			practiceInfo.setNote("");
			ExamDatabase
					.saveUploadRecord(getBaseContext(), practiceInfo);

		}

	}

	/**
	 * Stores the percentage as text against the current chapter; always returns 0.
	 */
	int saveScore(int percent) {

		ExamDatabase.saveCreditAtPosition(getBaseContext(), ExamUtil.chapterCount,
				"" + percent);
		return 0;
	}

	/**
	 * topics holds Question objects in a raw List, so every read casts. errorTopics gets a fresh
	 * empty list in each onCreate.
	 */
	public static List topics = null;
	public static List errorTopics = null;
	public static boolean isSpecialMode = false;
	/**
	 * Per-instance lists, not used by the methods here.
	 */
	List topicList = new ArrayList();
	List cacheList = new ArrayList();
	float score = 0;
	int unansweredCount = 0;

	/**
	 * Counts unanswered and correct questions into the fields score and unansweredCount, then asks
	 * for confirmation with a dialog whose callback is TopicHandInCallback. submitPaper reads
	 * score, so this must run first. The loop goes to ExamUtil.totalQuestionCount, which must not
	 * exceed topics.size(). For example, answers A, N, C against correct answers A, B, D give
	 * score 1 and one unanswered question.
	 */
	protected void confirmSubmit() {
		// Both counters are fields that keep their values between calls, so they are reset before
		// counting.
		score = 0;
		unansweredCount = 0;
		for (int i = 0; i < ExamUtil.totalQuestionCount; i++) {
			// null, "N" and the empty string all count as unanswered. Any other answer scores only
			// if it exactly matches the right answer as a string.
			if (((Question) topics.get(i)).getTestAnswer() == null
					|| ((Question) topics.get(i)).getTestAnswer().compareTo("N") == 0
					|| ((Question) topics.get(i)).getTestAnswer().compareTo("") == 0) {
				unansweredCount++;
			} else if (((Question) topics.get(i)).getTestAnswer()
					.compareTo(((Question) topics.get(i)).getRightAnswer()) == 0) {
				score++;
			}
		}

		MessageDialog messageDialog = new MessageDialog(this);

		messageDialog.showTwoButtonMessage("还有" + unansweredCount
				+ "道题未答，确认交卷吗？", "取消", "确定",
				new TopicHandInCallback(this));

	}

	/**
	 * Delegates to updateFirstCreditTime with the percentage; always returns 0.
	 */
	int removeRecord(int percent) {

		ExamDatabase.updateFirstCreditTime(getBaseContext(), percent);
		return 0;
	}

	/**
	 * Finishes the paper using the score left by confirmSubmit: it shows the result dialog, saves
	 * the score and ranking, and for normal chapters clears the saved time and starts a background
	 * save.
	 */
	protected void submitPaper() {
		finished = true;

		handinBtn.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.icon_finish2, 0, 0);
		correctCount = (int) score;
		// score is a float, so the division is in floating point and the cast truncates: 7 of 9
		// gives 77.7, which becomes 77. With a total of 0, 0/0 is NaN and the cast gives 0.
		percent = (int) (score * 100 / (ExamUtil.totalQuestionCount));

		usedTimer.stop();
		// The timer is stopped first, so the text captured is the final time used.
		usedTime = usedTimer.getText().toString();

		// score is cleared only after it has been copied into correctCount and percent.
		score = 0;
		showScoreDialog();

		saveScore(percent);

		curIndex = 0;

		// Ranking is skipped for category index 1; saveRanking itself also skips negative indexes.
		if (ExamUtil.getCategoryIndex(ExamUtil.chapterCount) != 1) {
			saveRanking(percent);
		}

		if (!isSpecialMode) {
			// clearProgress zeroes the stored elapsed time, so the next attempt at this chapter
			// starts its timer at zero.
			clearProgress();
			saveInBackground();
		}

	}

	public void saveInBackground() {
		new Thread(new TopicSaveTask(this)).start();
	}

	boolean timerPaused = false;
	boolean finished = false;

	/**
	 * A non-zero favoriteId means the question is favourited. The button is restyled to match, and
	 * the id is set to the topic id or to 0 so that it has one of only two values.
	 */
	public void updateCollectButton() {
		if (((Question) topics.get(curIndex)).getFavoriteId() != 0) {
			collectBtn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_favor2, 0, 0);
			collectBtn.setText("取消收藏");
			((Question) topics.get(curIndex)).setFavoriteId(
					((Question) topics.get(curIndex)).getTopicId());
		} else {
			collectBtn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_favor1, 0, 0);
			collectBtn.setText("收藏此题");
			((Question) topics.get(curIndex)).setFavoriteId(0);
		}
	}

	/**
	 * Every path that closes this screen uses the same slide-out animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.push_no, R.anim.push_right_out);
	}

	/**
	 * Flips the favourite state of the current question in the database, on the button and in the
	 * Question object. A guest account sees a notice, but the favourite is still added.
	 */
	public void toggleCollect() {

		if (((Question) topics.get(curIndex)).getFavoriteId() == 0) {

			if (UserAccount.getInstance().load(this).userName
					.compareTo("guestJiJinXiaoShou") == 0) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.notice_guest_register),
						Toast.LENGTH_SHORT).show();
			}
			addFavorite();
			collectBtn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_favor2, 0, 0);
			collectBtn.setText("取消收藏");
			((Question) topics.get(curIndex)).setFavoriteId(
					((Question) topics.get(curIndex)).getTopicId());
		} else {
			removeFavorite();
			collectBtn.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.icon_favor1, 0, 0);
			collectBtn.setText("收藏此题");
			((Question) topics.get(curIndex)).setFavoriteId(0);
		}
	}

	/**
	 * Asks before restarting; the deleting step belongs to TopicRedoCallback.
	 */
	public void confirmRedo() {
		MessageDialog messageDialog = new MessageDialog(this);

		messageDialog.showTwoButtonMessage("重新开始将删除现有的答题记录,是否确定重新开始?",
				"取消", "确定", new TopicRedoCallback(this));

	}

	/**
	 * Adds whole seconds since onCreate to the stored total for the chapter. For example, 125400
	 * ms since start adds 125 to a stored 300, giving 425. Always returns 0.
	 */
	int accumulateUsedTime() {

		elapsedSeconds = (int) ((System.currentTimeMillis() - startTime) / 1000);

		int elapaseTime = ExamDatabase.getHeapTime(getBaseContext(),
				ExamUtil.chapterCount);

		elapaseTime += elapsedSeconds;
		ExamDatabase.updateHeapTime(getBaseContext(), ExamUtil.chapterCount,
				"" + elapaseTime);
		return 0;
	}

	/**
	 * Saves curIndex in field slot 0 for test mode or slot 12 for practice mode; any other mode
	 * writes nothing.
	 */
	int saveCurrentPosition() {
		String position = "" + curIndex;
		if (ExamUtil.practiceMode == 0) {
			ExamDatabase.updateMemCurIndexField(getBaseContext(),
					ExamUtil.chapterCount, 0, position, "0");
		} else if (ExamUtil.practiceMode == 1) {
			ExamDatabase.updateMemCurIndexField(getBaseContext(),
					ExamUtil.chapterCount, 12, position, "0");

		}

		return 0;
	}

	/**
	 * With no error list it shows a notice and closes the screen. Otherwise it writes the answers
	 * first and then the schedule records from errorTopics for the current mode.
	 */
	int savePaperTopics() {

		if (errorTopics == null) {
			showToast("没有试题，请选择其他项目");
			this.finish();
		} else {

			ExamDatabase.updateAnswersFromList(getBaseContext(), errorTopics,
					ExamUtil.practiceMode);

			ExamDatabase.saveScheduleRecords(getBaseContext(), errorTopics,
					ExamUtil.practiceMode);

		}
		return 0;
	}

	/**
	 * Stores the current question's id and main test item as a favourite.
	 */
	int addFavorite() {
		RecordInfo recordInfo = new RecordInfo();
		recordInfo.setQuestionId(((Question) topics.get(curIndex)).getTopicId());
		recordInfo.setMainTestItem(((Question) topics.get(curIndex)).getMainTestItem());
		ExamDatabase.addFavorite(getBaseContext(), recordInfo, true);
		return 0;
	}

	int removeFavorite() {

		ExamDatabase.removeFavorite(getBaseContext(), ((Question) topics.get(curIndex)).getTopicId());

		return 0;
	}

	/**
	 * Stops the timer and converts its text to milliseconds in field slot 10, which clearProgress
	 * later zeroes. "1:02:05" becomes (3600+120+5)*1000 = 3725000, and "12:34" becomes 754000.
	 * onResume starts the timer again.
	 */
	int saveElapsedTime() {
		if (usedTimer != null) {
			usedTimer.stop();

			String timeString = usedTimer.getText().toString();
			String[] strs = timeString.split(":");

			if (strs.length == 3) {
				baseTime = (Long.parseLong(strs[0]) * 60 * 60
						+ Long.parseLong(strs[1]) * 60 + Long
						.parseLong(strs[2])) * 1000;

			} else {
				baseTime = (Long.parseLong(strs[0]) * 60 + Long
						.parseLong(strs[1])) * 1000;
			}

			System.out.println("mBase    " + baseTime);

			ExamDatabase.updateMemCurIndexField(getBaseContext(),
					ExamUtil.chapterCount, 10, "" + baseTime, "0");

		}
		return 0;
	}

	int clearProgress() {
		ExamDatabase.updateMemCurIndexField(getBaseContext(),
				ExamUtil.chapterCount, 10, "0", "0");

		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, for any request. A RESULT_OK result must carry the
		// "PostionFromTable" extra, which becomes the question to show.
		switch (resultCode) {
		case RESULT_OK:
			curIndex = data.getExtras().getInt("PostionFromTable");
			topicContainer.showPosition(curIndex);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		skipNextResume = false;
		startTime = System.currentTimeMillis();
		// The window feature must be requested before setContentView, or the framework rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_topic);
		CustomApplication.getInstance().addActivity(this);

		// After the process is recreated, the static exam settings are restored from the keys
		// written in onSaveInstanceState.
		if (savedInstanceState != null) {
			ExamUtil.practiceMode = savedInstanceState
					.getInt(modeKey);
			ExamUtil.chapterCount = savedInstanceState
					.getInt(paperKey);
			ExamUtil.startQuestionIndex = savedInstanceState
					.getInt(topicIdKey);
		}

		dialogHelper = new LoadingDialogHelper(this);

		nightModeView = (LinearLayout) findViewById(R.id.night_modle_view);
		allView = (LinearLayout) findViewById(R.id.ll_all_view);

		if (ExamUtil.nightMode) {
			nightModeView.setVisibility(View.VISIBLE);
			allView.setBackgroundColor(Color.parseColor("#1f282d"));

		} else {
			allView.setBackgroundColor(Color.parseColor("#f4f4f4"));
			nightModeView.setVisibility(View.GONE);

		}

		answerMode = false;
		ExamUtil.answersShown = false;
		noteMode = false;
		ExamUtil.notesShown = false;
		topicContainer = (GalleryFlipper) findViewById(R.id.topic_container);
		topicContainer.setAnimationDuration(300);

		adapter = new TopicAdapter(this);

		errorTopics = new ArrayList();
		// Manual paging is on for practice mode and off for every other mode.
		ExamUtil.manualPaging = (ExamUtil.practiceMode == 1);
		// The wrong-redo, challenge, favourites and paper-ranking menus start at the given
		// question and do not save progress on exit or hand-in.
		isSpecialMode = (ExamUtil.chapterCount == ExamUtil.menuWrongRedo
				|| ExamUtil.chapterCount == ExamUtil.menuChallengeExercises
				|| ExamUtil.chapterCount == ExamUtil.menuFavorites || ExamUtil.chapterCount == ExamUtil.menuPaperRanking);
		if (isSpecialMode) {

			curIndex = ExamUtil.startQuestionIndex;

		} else {
			curIndex = loadCurIndex();
		}
		// Loading runs asynchronously through TopicLoadTask, so onCreate returns before the
		// questions are available.
		new TopicLoadTask(this)
				.execute(new Integer[0]);

	}

	@Override
	protected void onDestroy() {
		// Normal chapters save their progress in the background as the screen is destroyed; the
		// special menus save nothing.
		if (!isSpecialMode) {
			new TopicSaveProgressTask(this)
					.execute(new Void[0]);
		}

		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of Back closes the screen with RESULT_OK; repeats from a held key
		// go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			setResult(RESULT_OK);
			this.finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Cleared in onCreate and onResume.
	 */
	public boolean skipNextResume = false;

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		skipNextResume = false;
		// Restarts the timer that saveElapsedTime stops. The timer is null until initViews has
		// run.
		if (usedTimer != null) {
			usedTimer.start();
		}

		super.onResume();
		MobclickAgent.onResume(this);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// These three values let onCreate rebuild the exam settings after the process is
		// recreated.
		outState.putInt(modeKey, ExamUtil.practiceMode);
		outState.putInt(paperKey, ExamUtil.chapterCount);
		outState.putInt(topicIdKey, ExamUtil.startQuestionIndex);
	}

	private String modeKey = "IsTestOrPractice";
	private String paperKey = "TopicMainSelect";
	private String topicIdKey = "TopicCurQuestionID";

	/**
	 * TopicHandler is given this activity; the code here never posts to it.
	 */
	Handler handler = new TopicHandler(this);

	Chronometer usedTimer;

	boolean handInPending = true;

	int fetchAttempts = 0;

	@Override
	protected void onStart() {
		super.onStart();
		resumeTime = System.currentTimeMillis();
		// exerciseIds is a comma-separated list of chapters. Wrapping both sides in commas avoids
		// partial matches: with "3,12", chapter 1 looks for ",1," in ",3,12,", finds nothing, and
		// the list becomes "3,12,1". An empty list starts with the chapter alone.
		if (SyncState.exerciseIds == "")
			SyncState.exerciseIds = String.valueOf(ExamUtil.chapterCount);
		else if (!("," + SyncState.exerciseIds + ",")
				.contains("," + ExamUtil.chapterCount + ","))
			SyncState.exerciseIds += "," + ExamUtil.chapterCount;

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Adds whole seconds between onStart and onStop to the shared exercise time; 95800 ms adds
		// 95.
		stopTime = System.currentTimeMillis();
		SyncState.exerciseTime = SyncState.exerciseTime
				+ (stopTime - resumeTime) / 1000;

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes go to the flipper, which decides whether the event
		// is handled.
		return topicContainer.onTouch(event);
	}

}
