/*
 * Home screen activity: it builds a slide-menu main page and sends every tile and menu-row tap
 * through onClick to handleMenuClick. Before starting the target screen, handleMenuClick writes
 * the shared static ExamUtil fields (examMode, practiceMode, chapterCount) that the next screen
 * reads. Question-bank tiles first pass openWithResourceCheck, which compares the local database
 * version with the server version and offers a resource download when they differ;
 * checkDataAndOpen then prepares the database tables and menu titles afterwards. Avatar changes go
 * from gallery or camera results through cropImage to a background upload. onCreate starts push,
 * login and version checks and registers two local receivers that onDestroy removes, while
 * onResume refreshes the account labels.
 */
package com.tellenix.mainboard;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tellenix.account.model.UserAccount;
import com.tellenix.baidupush.BaiduPushUtil;
import com.tellenix.component.popup.ExamPopupWindow;
import com.tellenix.component.update.VersionUpdater;
import com.tellenix.data.ExamDatabase;
import com.tellenix.exam.CompassContent;
import com.tellenix.exam.ExamDatabaseActivity;
import com.tellenix.exam.ExamUtil;
import com.tellenix.exam.FavoriteShowList;
import com.tellenix.exam.PreviousListActivity_old;
import com.tellenix.exam.TestCollectActivity;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.CategoryManager;
import com.tellenix.tools.ExamCategory;
import com.tellenix.tools.LoadingDialogHelper;
import com.tellenix.tools.MessageDialog;
import com.tellenix.tools.PasswordEncoder;
import com.tellenix.tools.SlideMenu;
import com.tellenix.tools.SyncManager;
import com.tellenix.tools.UpdateDialog;
import com.tellenix.ui.activity.AboutActivity;
import com.tellenix.ui.activity.BaseActivity;
import com.tellenix.ui.activity.SettingActivity;
import com.tellenix.ui.widget.MiniNotification;
import com.tellenix.util.DataRequester;
import com.tellenix.util.Prefs;
import com.tellenix.util.ResourceFiles;
import com.tellenix.util.ToastUtil;
import com.tellenix.util.VersionUtil;
import com.tellenix.constants.PreferenceKeys;
import com.tellenix.video.VideoMainActivity;
import com.tellenix.video.util.NetworkChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.http.converter.xml.SourceHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class MainActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static so other classes can reach the menu through getSlideMenu; initViews reassigns it each
	 * time an instance is created, so it always points at the latest one.
	 */
	static SlideMenu slideMenu;
	public static final String QQ_GROUP = "QQ_qun";
	/**
	 * Message.what codes for handler; within this file only MSG_NETWORK_ERROR (log off while
	 * offline) and MSG_NO_DATABASE (checkDataAndOpen) are posted.
	 */
	public static final int MSG_LOGIN_OK = 1;
	public static final int MSG_LOGIN_FAILED = 2;
	public static final int MSG_NO_USER = 3;
	public static final int MSG_OTHER_PHONE = 4;
	public static final int MSG_NEW_VERSION = 10;
	public static final int MSG_SERVER_MESSAGE = 13;
	public static final int MSG_SERVER_TIMEOUT = 11;
	public static final int MSG_SHOW_GUEST = 12;
	public static final int MSG_NETWORK_ERROR = 14;
	public static final int MSG_NO_DATABASE = 15;
	public static final int MSG_CODE_16 = 16;
	/**
	 * Assigned in onCreate before the views are built and never cleared here, so it keeps the last
	 * created instance.
	 */
	public static MainActivity instance = null;
	/**
	 * Value 0 is also the request code handleMenuClick passes for the other-product and settings
	 * screens, so their results enter the REQUEST_GALLERY case too and act only when they carry
	 * data.
	 */
	private final static int REQUEST_GALLERY = 0;
	private final static int REQUEST_CAMERA = 1;
	private final static int REQUEST_CROP = 2;
	private RelativeLayout shareLayout;
	private RelativeLayout otherProductLayout;
	/**
	 * Static so the upload runnable started by uploadCroppedAvatar can reach the dialog from
	 * outside this class.
	 */
	static ProgressDialog progressDialog;
	/**
	 * Camera results are read back from this name at the root of external storage in
	 * onActivityResult.
	 */
	private static final String AVATAR_FILE_NAME = "avatarImage.jpg";
	/**
	 * One template shared by all instances; configureMessageConverters adds converters to its
	 * list.
	 */
	static final RestTemplate restTemplate = new RestTemplate();

	private LinearLayout examDatabaseLayout;
	private LinearLayout modelExamLayout;
	private LinearLayout pastYearsPaperLayout;
	private LinearLayout guessExamLayout;
	private LinearLayout videoClassLayout;
	private LinearLayout unusedLayout;
	private LinearLayout wrongRedoLayout;
	private LinearLayout testCollectionLayout;
	private LinearLayout myFavoriteLayout;
	private LinearLayout challengingExercisesLayout;
	private LinearLayout spareLayout;
	private LinearLayout softRegisterLayout;
	private LinearLayout paperRankLayout;
	private LinearLayout myRankingLayout;

	private TextView examDatabaseTitle;

	private TextView modelExamTitle;

	private TextView pastYearsPaperTitle;

	private TextView guessExamTitle;
	private ImageButton backButton;
	private ImageButton optionButton;
	
	
	Socket socket;
	Bitmap avatarBitmap;
	com.lidroid.xutils.http.HttpHandler resourceDownload;
	MiniNotification miniNotification;
	String serverVersion;
	String serverMessage;
	UpdateDialog updateDialog;

	ImageView topPicView;
	ImageView tableIconView;
	private LocalBroadcastManager broadcastManager;
	DisplayImageOptions imageOptions;
	LoadingDialogHelper helper;
	private RelativeLayout otherSettingLayout;
	ExamPopupWindow avatarPopup;

	private String pendingUrl;
	String versionName;
	private TextView appTitle;
	TextView accountTitle;
	TextView logOffView;
	TextView nameView;
	private RelativeLayout updateLayout;
	private RelativeLayout commentLayout;
	private RelativeLayout errorFeedbackLayout;
	private RelativeLayout securitySettingsLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout logOffLayout;
	RelativeLayout registerLayout;
	/**
	 * Starts at 0, so the first back press with the menu open is always more than 2000 ms after it
	 * and only shows the exit hint.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Created at field init with this activity; the update row calls its checkUpdate.
	 */
	VersionUpdater updater = new VersionUpdater(this);

	int newMessageFlag = 1;

	/**
	 * 图片加载部分
	 */

	ImageLoader imageLoader = ImageLoader.getInstance();

	int syncDoneCount = 0;
	int syncTaskCount = 0;
	boolean loggingOut = false;

	/**
	 * Receives the MSG_* codes; onDestroy clears its queue so pending messages do not reach a
	 * destroyed activity.
	 */
	Handler handler = new MainHandler(this);

	/**
	 * Both receivers are registered on local broadcast actions in onCreate and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver loginReceiver = new GuestChangeReceiver(this);
	private BroadcastReceiver personPicReceiver = new ImageRefreshReceiver(this);

	Context context = this;

	String avatarUploadUrl = "http://www.examapp.example/member/uploadAvatar.do";
	private String uploadResponse = "";
	View.OnClickListener avatarClickListener = new AvatarClickListener(this);
	/**
	 * Started on a new thread each time a cropped image arrives; it runs off the UI thread.
	 */
	Runnable uploadRunnable = new ImageUploadTask(this);

	/**
	 * The crop screen returns the bitmap under the "data" extra because cropImage asks for
	 * return-data. The bitmap is stored in avatarBitmap before the thread starts so the runnable
	 * can read it through the activity. With no extras, nothing is shown or uploaded.
	 */
	private void uploadCroppedAvatar(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			avatarBitmap = extras.getParcelable("data");
			progressDialog = ProgressDialog.show(context, null, "正在上传图片，请稍候...");
			new Thread(uploadRunnable).start();
		}
	}

	/**
	 * Returns the menu of the most recently created instance, or null before any onCreate.
	 */
	public static SlideMenu getSlideMenu() {
		return slideMenu;
	}

	/**
	 * A push launch with both title and description non-blank only shows them in a dialog. Any
	 * other launch runs the version check on a worker thread, and only while a network is
	 * available, so a push launch never triggers the check.
	 */
	private void handlePushIntent() {
		Intent intent = getIntent();
		String pushTitle = intent.getStringExtra("com.baidu.push.title");
		String pushDescription = intent.getStringExtra("com.baidu.push.description");
		if (pushTitle != null && !pushTitle.trim().equals("") && pushDescription != null && !pushDescription.trim().equals("")) {
			new AlertDialog.Builder(this).setTitle(pushTitle).setMessage(pushDescription)
					.setPositiveButton("确定", new DismissClickListener(this)).show();
		} else {
			if (NetworkChecker.isNetworkAvailable(context)) {
				new WorkerThread(this, new VersionCheckTask(this)).start();
			}
		}
	}

	/**
	 * The flag defaults to true when it is absent, so the animated notice and toast appear on the
	 * first run only; writing false afterwards stops them on later launches.
	 */
	private void showRechargeNotice() {
		if (Prefs.getBoolean(context, PreferenceKeys.FIRST_RUN_KEY, true)) {
			miniNotification.playAnimationDelayed(15, 2000);
			Toast.makeText(getApplicationContext(), "一次充值，终生使用", Toast.LENGTH_LONG).show();
			Prefs.putBoolean(CustomApplication.appContext, PreferenceKeys.FIRST_RUN_KEY, false);
		}
	}

	/**
	 * Guests get the default icon in both image views. Other users get the bitmap cached by
	 * SyncManager, or the image at ExamUtil.avatarUrl loaded by the image loader when no cached
	 * copy exists.
	 */
	private void loadUserAvatar() {
		UserAccount userAccount = UserAccount.getInstance().load(this);
		if (userAccount.userName.equalsIgnoreCase("guestJiJinXiaoShou")) {
			topPicView.setImageResource(R.drawable.user_head_icon);
			tableIconView.setImageResource(R.drawable.user_head_icon);
		} else {
			Bitmap cachedAvatar = SyncManager.loadCachedBitmap(this);
			if (cachedAvatar != null) {
				topPicView.setImageBitmap(cachedAvatar);
				tableIconView.setImageBitmap(cachedAvatar);
			} else {
				imageLoader.displayImage(ExamUtil.avatarUrl, topPicView, imageOptions);
				imageLoader.displayImage(ExamUtil.avatarUrl, tableIconView, imageOptions);
			}
		}
	}

	/**
	 * Appends source, form and Jackson converters to the template's existing list. It then walks
	 * the whole list and gives every Jackson converter an ObjectMapper whose date format is
	 * yyyy-MM-dd HH:mm:ss, so JSON dates are read and written in that pattern.
	 */
	private void configureMessageConverters() {
		List<HttpMessageConverter<?>> messageConverters = restTemplate.getMessageConverters();
		messageConverters.add(new SourceHttpMessageConverter());
		messageConverters.add(new FormHttpMessageConverter());
		messageConverters.add(new MappingJacksonHttpMessageConverter());
		for (HttpMessageConverter<?> converter : messageConverters) {
			if (converter instanceof MappingJacksonHttpMessageConverter) {
				ObjectMapper objectMapper = new ObjectMapper();
				objectMapper.setDateFormat(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
				((MappingJacksonHttpMessageConverter) converter).setObjectMapper(objectMapper);
			}
			if (converter instanceof StringHttpMessageConverter) {
			}
		}
	}

	/**
	 * Window features must be requested before setContentView, or Android throws. Every tile and
	 * menu row gets this activity as its click listener, so all taps reach onClick. loadExamConfig
	 * must run before updateExamTitles because the titles are read from the names it sets.
	 */
	private void initViews() {
		// 为了去掉顶部标题部分
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Every findViewById below depends on this layout being set first.
		setContentView(R.layout.main_exam);
		slideMenu = (SlideMenu) findViewById(R.id.slide_menu);

		appTitle = (TextView) findViewById(R.id.app_title);
		appTitle.setText(R.string.app_name);

		backButton = (ImageButton) findViewById(R.id.back_button);
		optionButton = (ImageButton) findViewById(R.id.option_button);

		topPicView = (ImageView) findViewById(R.id.iv_main_top_pic);
		tableIconView = (ImageView) findViewById(R.id.table_iconView);
		backButton.setImageResource(R.drawable.more_icon);
		optionButton.setImageResource(R.drawable.main_scan);
		optionButton.setBackgroundResource(R.drawable.selector_back_button);
		optionButton.setVisibility(View.VISIBLE);

		accountTitle = (TextView) findViewById(R.id.account_title);
		nameView = (TextView) findViewById(R.id.tv_name);
		updateLayout = (RelativeLayout) findViewById(R.id.layout_update);
		commentLayout = (RelativeLayout) findViewById(R.id.layout_comment);
		shareLayout = (RelativeLayout) findViewById(R.id.layout_share);
		errorFeedbackLayout = (RelativeLayout) findViewById(R.id.layout_error_feedback);
		securitySettingsLayout = (RelativeLayout) findViewById(R.id.layout_security_settings);
		otherProductLayout = (RelativeLayout) findViewById(R.id.layout_other_product);
		otherSettingLayout = (RelativeLayout) findViewById(R.id.layout_other_setting);
		aboutLayout = (RelativeLayout) findViewById(R.id.layout_about);
		registerLayout = (RelativeLayout) findViewById(R.id.layout_register);
		logOffLayout = (RelativeLayout) findViewById(R.id.layout_log_off);
		logOffView = (TextView) findViewById(R.id.log_off);

		examDatabaseLayout = (LinearLayout) findViewById(R.id.ll_exam_database);
		pastYearsPaperLayout = (LinearLayout) findViewById(R.id.ll_past_years_paper);
		guessExamLayout = (LinearLayout) findViewById(R.id.ll_guess_exam);
		videoClassLayout = (LinearLayout) findViewById(R.id.ll_video_class);
		wrongRedoLayout = (LinearLayout) findViewById(R.id.ll_wrong_redo);
		testCollectionLayout = (LinearLayout) findViewById(R.id.ll_test_collection);
		modelExamLayout = (LinearLayout) findViewById(R.id.ll_model_exam);
		myFavoriteLayout = (LinearLayout) findViewById(R.id.ll_myfavorite);
		challengingExercisesLayout = (LinearLayout) findViewById(R.id.ll_challenging_exercises);
		softRegisterLayout = (LinearLayout) findViewById(R.id.ll_soft_register);
		paperRankLayout = (LinearLayout) findViewById(R.id.ll_paper_rank);
		myRankingLayout = (LinearLayout) findViewById(R.id.ll_my_ranking);

		examDatabaseTitle = (TextView) findViewById(R.id.tv_exam_database);
		modelExamTitle = (TextView) findViewById(R.id.tv_model_exam);
		pastYearsPaperTitle = (TextView) findViewById(R.id.tv_past_years_paper);
		guessExamTitle = (TextView) findViewById(R.id.tv_guess_exam);

		examDatabaseLayout.setOnClickListener(this);
		pastYearsPaperLayout.setOnClickListener(this);
		guessExamLayout.setOnClickListener(this);
		videoClassLayout.setOnClickListener(this);

		wrongRedoLayout.setOnClickListener(this);
		testCollectionLayout.setOnClickListener(this);
		myFavoriteLayout.setOnClickListener(this);
		challengingExercisesLayout.setOnClickListener(this);
		softRegisterLayout.setOnClickListener(this);
		modelExamLayout.setOnClickListener(this);
		paperRankLayout.setOnClickListener(this);
		myRankingLayout.setOnClickListener(this);

		backButton.setOnClickListener(this);
		optionButton.setOnClickListener(this);
		updateLayout.setOnClickListener(this);
		errorFeedbackLayout.setOnClickListener(this);
		securitySettingsLayout.setOnClickListener(this);
		commentLayout.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		registerLayout.setOnClickListener(this);
		logOffLayout.setOnClickListener(this);
		otherProductLayout.setOnClickListener(this);
		otherSettingLayout.setOnClickListener(this);

		// Replaced at the end of onCreate by bindAvatarClick, so this listener only holds during
		// startup.
		topPicView.setOnClickListener(this);

		// Order matters: names loaded, then titles shown, then the notification view bound for
		// later calls to showRechargeNotice and refreshUserInfo.
		loadExamConfig();
		updateExamTitles();
		initNotification();

	}

	/**
	 * Must run before showRechargeNotice and refreshUserInfo, which both use miniNotification.
	 */
	private void initNotification() {
		miniNotification = (MiniNotification) findViewById(R.id.mini_notify);
		miniNotification.loadAd();

	}

	/**
	 * Takes the first four categories by position: index 0 is the free bank, 1 the simulation
	 * test, 2 past-year exams and 3 the pre-exam challenge. Fewer than four categories makes get
	 * throw IndexOutOfBoundsException. It also resets practiceMode to 0, and checkDataAndOpen
	 * calls it again after reloading chapters.
	 */
	private void loadExamConfig() {
		List<ExamCategory> categories = CategoryManager.getInstance().getChapters();
		ExamUtil.practiceMode = 0;
		ExamUtil.freeBankName = categories.get(0).getName();
		ExamUtil.simulationTestName = categories.get(1).getName();
		ExamUtil.pastYearExamName = categories.get(2).getName();
		ExamUtil.preExamChallengeName = categories.get(3).getName();
	}

	/**
	 * Copies three of the four names; pastYearsPaperTitle keeps whatever text the layout gives it.
	 */
	final void updateExamTitles() {
		examDatabaseTitle.setText(ExamUtil.freeBankName);
		guessExamTitle.setText(ExamUtil.preExamChallengeName);
		modelExamTitle.setText(ExamUtil.simulationTestName);
	}

	/**
	 * Replaces the onClick listener set in initViews, so taps on the top picture go to
	 * ExamButtonClickListener and do not reach onClick.
	 */
	private void bindAvatarClick() {
		topPicView.setOnClickListener(new ExamButtonClickListener(this));
	}

	/**
	 * Runs on every onResume, so the labels follow a login or logout made on another screen.
	 * Guests get "Guest", no badge and a visible register row. For other accounts, type "9" gets a
	 * badge on the right of both name views, the ad reloads and the register row is hidden.
	 */
	final void refreshUserInfo() {
		UserAccount userAccount = UserAccount.getInstance().load(this);
		if (userAccount.userName.compareTo("guestJiJinXiaoShou") == 0) {
			accountTitle.setText("Guest");
			nameView.setText("Guest");
			logOffView.setText("账号登录");
			topPicView.setBackgroundResource(R.drawable.user_head_icon);
			tableIconView.setBackgroundResource(R.drawable.user_head_icon);
			nameView.setCompoundDrawables(null, null, null, null);
			accountTitle.setCompoundDrawables(null, null, null, null);
			registerLayout.setVisibility(View.VISIBLE);
		} else {
			if (UserAccount.getInstance().getAccountType(this).compareTo("9") == 0) {
				Drawable drawable = getResources().getDrawable(R.drawable.user_v);
				// setCompoundDrawables does not size the drawable, so bounds from its minimum size
				// are set first; without them it is drawn with zero size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				nameView.setCompoundDrawables(null, null, drawable, null);
				accountTitle.setCompoundDrawables(null, null, drawable, null);
			}
			accountTitle.setText(userAccount.userName);
			nameView.setText(userAccount.userName);
			miniNotification.loadAd();
			logOffView.setText("退出登录");
			registerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Compresses the bitmap as JPEG at quality 100 into memory and returns the Base64 text, using
	 * DEFAULT flags, which break lines every 76 characters. A null bitmap or an IOException
	 * returns null.
	 */
	public String encodeBitmapToBase64(Bitmap bitmap) {
		ByteArrayOutputStream baos = null;
		String encoded = null;
		try {
			if (null != bitmap) {
				baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				baos.flush();
				baos.close();

				// Reading after close works because closing a ByteArrayOutputStream has no effect
				// on its buffer.
				byte[] bitmapBytes = baos.toByteArray();
				encoded = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != baos) {
					baos.flush();
					baos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return encoded;
	}

	/**
	 * Loads the account on each call and checks its name against the guest name to gate features.
	 * Some ids show a login prompt to guests; the wrong-redo, favorite and challenge ids only show
	 * a toast and still open. Each entry sets the ExamUtil mode fields before startActivity,
	 * because the next screen reads them.
	 */
	public void handleMenuClick(int menuId) {
		UserAccount userAccount = UserAccount.getInstance().load(this);
		SyncManager syncManager;
		syncManager = new SyncManager(this);
		switch (menuId) {
		case R.id.back_button:
			if (slideMenu.isOpen()) {
				slideMenu.close();
			} else {
				slideMenu.open();
			}
			break;
		case R.id.option_button:
			if (userAccount.userName.compareTo("guestJiJinXiaoShou") == 0) {
				new MessageDialog(MainActivity.this).showTwoButtonMessage("亲！登录后即可免费使用章节练习并开启我的排名功能，请问您是否要登录？", "暂不登录", "立即登录", new MainBackToLoginCallback(this));
				
			} else {
				Intent scanIntent = new Intent(this, ScanActivity.class);
				startActivity(scanIntent);
			}
			break;
		case R.id.ll_exam_database:
			// examMode and chapterCount get the same menu constant here and in most cases below.
			ExamUtil.practiceMode = 0;
			ExamUtil.examMode = ExamUtil.menuChapterPractice;
			ExamUtil.chapterCount = ExamUtil.menuChapterPractice;
			Intent examDatabaseIntent = new Intent();
			examDatabaseIntent.setClass(MainActivity.this, ExamDatabaseActivity.class);
			startActivity(examDatabaseIntent);

			break;
		case R.id.ll_model_exam:
			// examMode is set before the guest check, so it changes even when a guest declines to
			// log in.
			ExamUtil.examMode = ExamUtil.menuSimulationTest;
			if (userAccount.userName.compareTo("guestJiJinXiaoShou") == 0) {
				new MessageDialog(MainActivity.this).showTwoButtonMessage("亲！登录后即可免费使用章节练习并开启我的排名功能，请问您是否要登录？", "暂不登录", "立即登录", new MainReturnToLoginCallback(this));
				
			} else {
				ExamUtil.practiceMode = 0;
				ExamUtil.chapterCount = ExamUtil.menuSimulationTest;
				Intent modelExamIntent = new Intent();
				modelExamIntent.setClass(MainActivity.this, PreviousListActivity_old.class);
				startActivity(modelExamIntent);
			}
			break;
		case R.id.ll_past_years_paper:
			ExamUtil.examMode = ExamUtil.menuPastYearExam;
			if (userAccount.userName.compareTo("guestJiJinXiaoShou") == 0) {
				new MessageDialog(MainActivity.this).showTwoButtonMessage("亲！登录后即可使用此功能，请问您是否要登录？", "暂不登录", "立即登录", new MainReturnToLoginCallback(this));
			} else {
				ExamUtil.practiceMode = 0;
				ExamUtil.chapterCount = ExamUtil.menuPastYearExam;
				Intent pastYearsIntent = new Intent();
				pastYearsIntent.setClass(MainActivity.this, PreviousListActivity_old.class);
				startActivity(pastYearsIntent);
			}
			break;
		case R.id.ll_paper_rank:
			ExamUtil.examMode = ExamUtil.menuPaperRanking;
			ExamUtil.practiceMode = 0;
			ExamUtil.chapterCount = ExamUtil.menuPaperRanking;
			// 先从服务器取收藏最多、错误最多的题号（与页面的加载任务依次执行）
			syncManager.fetchTopFavorites();
			// Both fetches start before the ranking page opens; the page's own loading then
			// follows them, as the comment above states.
			syncManager.fetchTopWrongs();
			Intent intentTenth = new Intent(this, PaperrankMainPage.class);
			startActivity(intentTenth);

			break;
		case R.id.ll_my_ranking:
			ExamUtil.practiceMode = 0;
			ExamUtil.examMode = ExamUtil.menuMyRanking;
			ExamUtil.chapterCount = ExamUtil.menuMyRanking;
			Intent intent_my_ranking = new Intent(MainActivity.this, RankingMainPage.class);
			startActivity(intent_my_ranking);
			break;
		case R.id.ll_soft_register:
			if (userAccount.userName.compareTo("guestJiJinXiaoShou") == 0) {
				new MessageDialog(MainActivity.this).showTwoButtonMessage("亲！登录后即可使用此功能，请问您是否要登录？", "暂不登录", "立即登录", new MainGoToLoginCallback(this));
			} else {
				ExamUtil.examMode = ExamUtil.menuRecharge;
				ExamUtil.chapterCount = ExamUtil.menuRecharge;
				Intent intentTwelfth = new Intent(MainActivity.this, PayActivity.class);
				startActivity(intentTwelfth);
			}
			break;

		case R.id.ll_guess_exam:
			ExamUtil.examMode = ExamUtil.menuPreExamChallenge;
			// 判断是否登录
			if (userAccount.userName.compareTo("guestJiJinXiaoShou") == 0) {
				new MessageDialog(MainActivity.this).showTwoButtonMessage("亲！登录后即可使用此功能，请问您是否要登录？", "暂不登录", "立即登录", new MainSwitchToLoginCallback(this));
			} else {
				ExamUtil.practiceMode = 0;
				ExamUtil.chapterCount = ExamUtil.menuPreExamChallenge;
				Intent guessExamIntent = new Intent();
				guessExamIntent.setClass(MainActivity.this, PreviousListActivity_old.class);
				startActivity(guessExamIntent);
			}
			break;
		case R.id.ll_video_class:
			// The user name and resource directory travel as extras to the video screen.
			String videoPath = ResourceFiles.getResourceDirectory();
			
			Intent videoIntent = new Intent();
			videoIntent.setClass(MainActivity.this, VideoMainActivity.class);
			
			videoIntent.putExtra("com.tellenix.polyv_intent.username", userAccount.userName);
			videoIntent.putExtra("com.tellenix.polyv_intent.videopath", videoPath);
			
			
			startActivity(videoIntent);
			break;
		case R.id.ll_test_collection:
			ExamUtil.practiceMode = 0;
			ExamUtil.examMode = ExamUtil.menuExamGuide;
			ExamUtil.chapterCount = ExamUtil.menuExamGuide;
			Intent testCollectIntent = new Intent();
			testCollectIntent.setClass(MainActivity.this, TestCollectActivity.class);

			startActivity(testCollectIntent);

			break;
		case R.id.ll_wrong_redo:
			// Guests only see a notice here; the screen still opens for them.
			if (userAccount.userName.compareTo("guestJiJinXiaoShou") == 0) {
				Toast.makeText(getApplicationContext(), getString(R.string.notice_guest_register), Toast.LENGTH_SHORT).show();
			}
			ExamUtil.practiceMode = 0;
			ExamUtil.examMode = ExamUtil.menuWrongRedo;

			ExamUtil.chapterCount = ExamUtil.menuWrongRedo;
			Intent wrongRedoIntent = new Intent();
			wrongRedoIntent.setClass(MainActivity.this, FavoriteShowList.class);

			startActivity(wrongRedoIntent);

			break;

		case R.id.ll_myfavorite:
			if (userAccount.userName.compareTo("guestJiJinXiaoShou") == 0) {
				Toast.makeText(getApplicationContext(), getString(R.string.notice_guest_register), Toast.LENGTH_SHORT).show();
			}
			ExamUtil.practiceMode = 0;
			ExamUtil.examMode = ExamUtil.menuFavorites;
			ExamUtil.chapterCount = ExamUtil.menuFavorites;
			Intent favoriteIntent = new Intent();
			favoriteIntent.setClass(MainActivity.this, FavoriteShowList.class);

			startActivity(favoriteIntent);

			break;
		// Unlike the cases around it, this one leaves practiceMode unchanged.
		case R.id.ll_challenging_exercises:
			if (userAccount.userName.compareTo("guestJiJinXiaoShou") == 0) {
				Toast.makeText(getApplicationContext(), getString(R.string.notice_guest_register), Toast.LENGTH_SHORT).show();
			}
			ExamUtil.examMode = ExamUtil.menuChallengeExercises;
			ExamUtil.chapterCount = ExamUtil.menuChallengeExercises;
			Intent challengeIntent = new Intent();
			challengeIntent.setClass(MainActivity.this, FavoriteShowList.class);

			startActivity(challengeIntent);
			break;

		case R.id.layout_update:
			updater.checkUpdate();
			break;
		case R.id.layout_error_feedback:
			Intent feedbackIntent = new Intent();
			feedbackIntent.setClass(MainActivity.this, FeedbackActivity.class);

			startActivity(feedbackIntent);
			break;
		case R.id.layout_security_settings:
			Intent securityIntent = new Intent();
			securityIntent.setClass(MainActivity.this, SecuritySetActivity.class);

			startActivity(securityIntent);
			break;
		// Guests share the plain page link; a logged-in user's name, passed through
		// PasswordEncoder, is appended as a query parameter.
		case R.id.layout_share:
			Intent share_intent = new Intent();
			share_intent.setAction(Intent.ACTION_SEND);
			share_intent.setType("text/*");
			String shareText;
			PasswordEncoder encoder = new PasswordEncoder();
			if (userAccount.userName.compareTo("guestJiJinXiaoShou") == 0) {
				shareText = getString(R.string.share_language) + "http://www.examapp.example/webq/share/JJXS.html";
			} else {
				String encodedUserName = encoder.encode(userAccount.userName);
				shareText = getString(R.string.share_language) + "http://www.examapp.example/webq/share/JJXS.html?ShareUserName=" + encodedUserName;
			}
			share_intent.putExtra(Intent.EXTRA_TEXT, shareText);
			startActivity(share_intent);
			break;
		case R.id.layout_comment:
			// Opens the store page for this package; when no app handles market URIs, the
			// exception is only printed and the user sees nothing.
			try {
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
				marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(marketIntent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
			break;

		case R.id.layout_other_product:
			Intent otherProductIntent = new Intent(this, CompassContent.class);
			otherProductIntent.putExtra("Item", "系列产品");
			otherProductIntent.putExtra("Title", "系列产品");
			otherProductIntent.putExtra("url", "http://www.examapp.example/product/mDownload.html");

			// Request code 0, which onActivityResult treats as REQUEST_GALLERY.
			startActivityForResult(otherProductIntent, 0);
			break;
		case R.id.layout_other_setting:
			Intent setting_intent = new Intent(this, SettingActivity.class);
			startActivityForResult(setting_intent, 0);
			break;
		case R.id.layout_about:
			Intent about_intent = new Intent(this, AboutActivity.class);
			startActivity(about_intent);
			break;
		case R.id.layout_register:
			Intent register_intent = new Intent(this, RegisterActivity.class);
			startActivity(register_intent);
			break;
		// Guests are sent to the login screen. Offline users get MSG_NETWORK_ERROR through the
		// handler. Otherwise a confirm dialog appears, and its callback carries out the sync and
		// logout.
		case R.id.layout_log_off:
			if (UserAccount.getInstance().load(this).userName.compareTo("guestJiJinXiaoShou") == 0) {
				Intent login_intent = new Intent(this, LoginActivity.class);
				startActivity(login_intent);
			} else {
				if (!NetworkChecker.isNetworkAvailable(this)) {
					Message message = Message.obtain();
					message.what = MSG_NETWORK_ERROR;
					handler.sendMessage(message);
				} else {
					new MessageDialog(MainActivity.this).showTwoButtonMessage("退出之前会同步个人记录到学海云端，您确定要退出登录吗？", "取消", "确定", new LogoutSyncCallback(this));
				}
			}
			break;
		// A first tap opens the menu. With the menu open, guests get a login prompt and others
		// open the personal center with name, phone id and product type in the URL.
		case R.id.iv_main_top_pic:
			if (!slideMenu.isOpen()) {
				slideMenu.open();
			} else {
				if (userAccount.userName.compareTo("guestJiJinXiaoShou") == 0) {
					new MessageDialog(MainActivity.this).showTwoButtonMessage("亲！快快登陆账号，获取属于自已的个人中心吧，请问您是否要登录？", "暂不登录", "立即登录", new MainBackToLoginCallback(this));
				} else {
					// 启动个人中心
					Intent person_intent = new Intent();
					person_intent.setClass(MainActivity.this, PersonalCenter.class);
					String personalCenterUrl = "http://www.examapp.example/xtklogin.jspx?username=" + userAccount.userName;

					personalCenterUrl = personalCenterUrl + "&&phoneid=" + userAccount.phoneId + "&productType=JJXS";
					person_intent.putExtra("url", personalCenterUrl);
					startActivity(person_intent);
				}
			}
			break;
		}
	}

	/**
	 * Asks the system crop activity for a 1:1 region scaled to 300x300 and returned inline; the
	 * result arrives as REQUEST_CROP and uploadCroppedAvatar reads it from the "data" extra.
	 */
	public void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CROP);
	}

	/**
	 * True only when the picture directory exists and holds at least one entry.
	 */
	public boolean hasPictureResources() {
		File file = new File(ExamUtil.currentStoragePath + "/Resource/Picture");
		if (file.exists() && file.listFiles().length > 0) {
			return true;
		} else
			return false;
	}

	/**
	 * When the user cancelled the update, the partial files are deleted. Otherwise a missing
	 * database file posts MSG_NO_DATABASE. A present file is migrated: version "1.0" creates all
	 * tables, then the test table is reset, the version saved, and chapters, names and titles
	 * reloaded. Columns missing from older schemas are added before the test-number table is
	 * rebuilt. It needs updateDialog to have been created by startResourceDownload or
	 * startResourceUpdate.
	 */
	public void checkDataAndOpen() {
		if (ExamUtil.resourceUpdateCancelled) {
			ExamUtil.clearResourceFiles();
		} else {
			File dbFile = new File(ExamUtil.currentStoragePath + "Resource/JJXS.db");
			if (!dbFile.exists()) {
				Message message = Message.obtain();
				message.what = MSG_NO_DATABASE;
				handler.sendMessage(message);
			} else {
				String lastVersion = CategoryManager.getInstance().getDbVersion();
				if (lastVersion != null) {
					if (lastVersion.compareTo("1.0") == 0) {
						ExamDatabase.createAllTables(this);
					}
				}
				ExamDatabase.resetDataBaseTest(this);
				ExamDatabase.saveDataBaseVersion(this, lastVersion);
				CategoryManager.getInstance().loadChapters();
				loadExamConfig();
				// Title views may only be touched on the UI thread, so the refresh is posted
				// there.
				runOnUiThread(new RefreshRunnable(this));
				if (!ExamDatabase.tableHasColumn(this, "DataBaseTest", "NotesNum")) {
					ExamDatabase.alterDataBaseTestAddColumns(this);
				}
				if (!ExamDatabase.tableHasColumn(this, "TestNumber", "AllTestNum")) {
					ExamDatabase.alterTestNumberAddColumn(this);
				}
				ExamDatabase.rebuildTestNumberTable(this);
				// Sets the bar to full before the dialog closes.
				updateDialog.setProgress(100);
				updateDialog.dismiss();
			}
		}
	}

	/**
	 * A server version of "-1" skips the check and opens at once. Otherwise the screen opens only
	 * when pictures exist, the local version is non-empty and it equals the server version. For
	 * example, server "3" with local "3" opens, while local "2" or "" shows the download prompt
	 * instead.
	 */
	public void openWithResourceCheck(int menuId) {
		String resourceVersion = ExamUtil.serverResourceVersion;
		String localVersion = ExamDatabase.getDataBaseVersion(this);
		// 本地题库资源版本与服务器一致时才直接打开
		if (resourceVersion.equals("-1")) {
			handleMenuClick(menuId);
		} else if (hasPictureResources() && resourceVersion != null && localVersion.compareTo("") != 0
				&& localVersion.compareTo(resourceVersion) == 0) {
			handleMenuClick(menuId);
		} else {
			new MessageDialog(MainActivity.this).showTwoButtonMessage("亲，有题库资源需要更新，请您在有网络的情况下选择下载，避免出现异常，影响您的使用，谢谢！", "取消", "下载", new DownloadResourceCallback(this));
		}
	}

	/**
	 * Resets the cancel flag, shows a non-cancellable progress dialog out of 100 and clears old
	 * resources. It recreates the storage path if it is gone, then starts an asynchronous download
	 * of the zip to currentStoragePath plus "Resource.zip". The path is joined with no separator,
	 * as in checkDataAndOpen, and the request handle is kept in resourceDownload.
	 */
	public void startResourceDownload() {
		updateDialog = new UpdateDialog(MainActivity.this);
		ExamUtil.resourceUpdateCancelled = false;

		updateDialog.show("资源正在更新,请耐心等待...", "取消更新", new MainConfirmCallback(this));
		updateDialog.setMax(100);
		updateDialog.setCancelable(false);
		ResourceFiles.clearResources();
		File file = new File(ExamUtil.currentStoragePath);
		if (!file.exists()) {
			ExamUtil.initStoragePath(getApplicationContext());
		}
		resourceDownload = new DataRequester(this, handler).createRequest(ExamUtil.resourceZipUrl, ExamUtil.currentStoragePath
				+ "Resource.zip", new ResourceDownloadListener(this));
	}

	/**
	 * Uses the same dialog setup as startResourceDownload but leaves old resources in place and
	 * does the work in DownloadResourceTask on a new thread.
	 */
	public void startResourceUpdate() {
		updateDialog = new UpdateDialog(MainActivity.this);
		ExamUtil.resourceUpdateCancelled = false;

		updateDialog.show("资源正在更新,请耐心等待...", "取消更新", new MainFlagCallback(this));
		updateDialog.setMax(100);
		updateDialog.setCancelable(false);
		new Thread(new DownloadResourceTask(this)).start();
	}

	/**
	 * Handles only back key-down events and consumes them, so the default back handling never
	 * runs. A closed menu is opened. With the menu open, a press more than 2000 ms after the last
	 * hint shows the hint again; a press within 2000 ms exits the app. For example, presses at 0
	 * and 1500 ms exit, while a press at 2500 ms shows the hint again.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (slideMenu.isOpen()) {
				long currentTime = System.currentTimeMillis();
				if (currentTime - lastBackPressTime > 2000) {
					Toast.makeText(getApplicationContext(), "再按一次返回键退出应用", Toast.LENGTH_SHORT).show();
					lastBackPressTime = System.currentTimeMillis();
				} else {
					CustomApplication.getInstance().exitApp();
					finish();
				}
			} else {
				slideMenu.open();
			}

			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * The reset code is checked before the switch, for any request, and leads to the download
	 * prompt or the exam database. Gallery data goes to the crop screen, and a null URI is caught
	 * as NullPointerException. The camera case crops the saved file whatever the result code. Crop
	 * data starts the upload.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == SettingActivity.RESET_RESULT_CODE) {
			openWithResourceCheck(R.id.ll_exam_database);
			ToastUtil.showSingleToast("请重新下载资源", Toast.LENGTH_SHORT);
		}
		switch (requestCode) {
		case REQUEST_GALLERY:
			if (data != null) {
				try {
					cropImage(data.getData());
				} catch (NullPointerException exception) {
					exception.printStackTrace();
				}
			}
			break;
		case REQUEST_CAMERA:
			File saveDir = new File(Environment.getExternalStorageDirectory() + "/" + AVATAR_FILE_NAME);
			cropImage(Uri.fromFile(saveDir));
			break;
		case REQUEST_CROP:
			if (data != null) {
				uploadCroppedAvatar(data);
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * For the nine question-bank tiles, a tap with the menu closed only opens the menu, and a tap
	 * with it open goes through the resource version check. All other ids go straight to
	 * handleMenuClick.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (R.id.ll_exam_database == id || R.id.ll_model_exam == id || R.id.ll_past_years_paper == id || R.id.ll_guess_exam == id
				|| R.id.ll_myfavorite == id || R.id.ll_challenging_exercises == id || R.id.ll_wrong_redo == id || R.id.ll_test_collection == id
				|| R.id.ll_paper_rank == id) {
			if (!slideMenu.isOpen())
				slideMenu.open();
			else {
				openWithResourceCheck(id);
			}
		} else {
			handleMenuClick(id);
		}
	}

	/**
	 * Push work starts only when the "api_key" manifest value is non-blank, and the login thread
	 * only when online. instance is set and the receivers registered before initViews builds the
	 * views. versionName is read before handlePushIntent, which may start the version check.
	 * bindAvatarClick runs last, replacing the avatar listener set in initViews.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CustomApplication.getInstance().addActivity(this);
		String apiKey = BaiduPushUtil.readMetaValue(this, "api_key");
		if (apiKey != null && !"".equals(apiKey.trim())) {
			PushManager.startWork(getApplicationContext(), 0, apiKey);
		}

		configureMessageConverters();
		if (NetworkChecker.isNetworkAvailable(this)) {
			new LoginThread(this).start();
		}

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		IntentFilter changeGuestFilter = new IntentFilter("com.tellenix.ChangeGuest.LOCALBROADCAST");

		// Local broadcasts stay inside this app's process; both actions are handled by the
		// receivers declared as fields.
		broadcastManager = LocalBroadcastManager.getInstance(this);
		broadcastManager.registerReceiver(loginReceiver, changeGuestFilter);

		IntentFilter refreshImageFilter = new IntentFilter("com.tellenix.ChangeGuest.PersonPic");
		broadcastManager.registerReceiver(personPicReceiver, refreshImageFilter);
		instance = this;
		initViews();
		helper = new LoadingDialogHelper(this);

		loadUserAvatar();
		// This duplicates the guest and badge logic of refreshUserInfo, which onResume runs again
		// soon after.
		UserAccount account = UserAccount.getInstance().load(this);
		if (account.userName.compareTo("guestJiJinXiaoShou") == 0) {
			accountTitle.setText("Guest");
			nameView.setText("Guest");
		} else {
			if (UserAccount.getInstance().getAccountType(this).compareTo("9") == 0) {
				Drawable drawable = getResources().getDrawable(R.drawable.user_v);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				nameView.setCompoundDrawables(null, null, drawable, null);
				accountTitle.setCompoundDrawables(null, null, drawable, null);
			}
			accountTitle.setText(account.userName);
			nameView.setText(account.userName);
		}

		// 与服务器的版本号比较（VersionCheckTask）
		versionName = VersionUtil.getVersionName();
		if (account.userName.compareTo("guestJiJinXiaoShou") == 0) {
			logOffView.setText("账号登录");
		} else {
			logOffView.setText("退出登录");
		}
		handlePushIntent();
		showRechargeNotice();
		bindAvatarClick();
	}

	@Override
	protected void onDestroy() {
		// Pending handler messages are dropped and both receivers removed, so neither can reach
		// this instance after destruction.
		super.onDestroy();
		handler.removeCallbacksAndMessages(null);
		broadcastManager.unregisterReceiver(loginReceiver);
		broadcastManager.unregisterReceiver(personPicReceiver);
	}

	@Override
	protected void onResume() {
		// Refreshing before super.onResume means the labels are current whenever the activity
		// returns to the front.
		refreshUserInfo();
		super.onResume();
	}
}
