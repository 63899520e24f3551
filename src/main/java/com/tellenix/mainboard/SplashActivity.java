package com.tellenix.mainboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.tellenix.account.model.UserAccount;
import com.tellenix.constants.SyncState;
import com.tellenix.data.ExamDatabase;
import com.tellenix.exam.ExamUtil;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.SyncManager;
import com.tellenix.ui.activity.BaseActivity;
import com.tellenix.util.ThreadUtil;
import com.tellenix.util.VersionUtil;
import com.tellenix.video.util.NetworkChecker;

import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * 启动页：初始化存储路径，获取服务器IP，上传崩溃日志，解压资源，
 * 会员联网时同步用户数据（三次10001后决定进入引导页还是主界面）
 */
public class SplashActivity extends BaseActivity {

	static int launchCount;

	static boolean isFirstRun;

	static RestTemplate restTemplate = new RestTemplate();

	Handler handler = new SplashMessageHandler(this);

	static {
		restTemplate.getMessageConverters().add(new MappingJacksonHttpMessageConverter());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_screen_view);
		((TextView) findViewById(R.id.tv_splash_version)).setText("V" + VersionUtil.getVersionName());
		// Initialisation starts 1.5 s after creation, so the splash shows for at least that long.
		handler.postDelayed(new SplashStartRunnable(this), 1500);
	}

	// 初始化：读取首次运行标志，启动后台任务
	void initApp() {
		ExamUtil.initStoragePath(this);
		isFirstRun = getSharedPreferences("share", 0).getBoolean("isFirstRun", true);
		launchCount = 0;
		// 新安装时由主线程先打开数据库建表，之后才启动后台任务
		boolean isMember = UserAccount.getInstance().getUserName(this).compareTo("guestJiJinXiaoShou") != 0;
		new IpFetchTask(this).execute();
		ThreadUtil.runInBackground(new CrashLogUploadRunnable(this));
		ThreadUtil.runInBackground(new ResourceUnzipRunnable(this));
		if (isMember && NetworkChecker.isNetworkAvailable(this)) {
			// 会员：同步收藏、错题和笔记时间，各回一次10001
			SyncManager syncManager = new SyncManager(this);
			syncManager.fetchFavorites(handler);
			syncManager.fetchWrongSet(handler);
			syncManager.fetchNewNotes(handler);
			// 上传以前的学习时间记录（另一个 SyncManager：任务的 socket 字段不能与上面的任务共用）
			new SyncManager(this).syncRecords(null, true);
		} else {
			// Without a member sync the handler is told at once: 1001 on first run, 1000
			// otherwise.
			handler.sendEmptyMessage(isFirstRun ? 1001 : 1000);
		}
		// 本次的学习时间记录，各界面停止时写入登录、退出时间（BaseActivity.onStop）
		ExamDatabase.insertLearnTimeRecord(this);
		// The login time is taken after the learn time record is inserted.
		SyncState.loginTime = System.currentTimeMillis();
	}

	// 下载服务器的版本文件，得到 ExamUtil.serverResourceVersion（工作线程）；已安装题库的版本由安装和重置保存，此处不读该文件
	void extractResources() {
		// SyncManager 在主线程中创建
		handler.post(new Runnable() {
			@Override
			public void run() {
				new SyncManager(SplashActivity.this).downloadResources();
			}
		});
	}

	void gotoMain() {
		startActivity(new Intent(this, MainActivity.class));
		finish();
		// The transition is set right after finish so the splash fades out over the next screen.
		overridePendingTransition(R.anim.splash_screen_fade, R.anim.splash_screen_hold);
	}

	void gotoGuide() {
		startActivity(new Intent(this, GuideActivity.class));
		finish();
		overridePendingTransition(R.anim.splash_screen_fade, R.anim.splash_screen_hold);
	}
}
