/*
 * Shows the about screen by filling the title, customer-service QQ, version and mailbox labels,
 * then wiring the back button and the mailbox click handler. The version name is read from the
 * package manager for this app's own package. The static ExamUtil.cachedChannel is written to the
 * saved-state bundle under versionStateKey and read back when the activity is recreated, so that
 * value is restored along with this screen.
 */
package com.tellenix.mainboard;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tellenix.exam.ExamUtil;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.ui.activity.BaseActivity;

public class AboutUs extends BaseActivity {
	private ImageButton backButton;// 返回
	private TextView titleView;// 标题
	private TextView mailboxView;// 邮箱
	private TextView qqView;// qq
	private TextView versionView;// 版本号
	/**
	 * Bundle key used by both onSaveInstanceState and onCreate; both must use the same string or
	 * the restore reads null.
	 */
	private String versionStateKey = "AboutVersion";// 状态保存所用的键

	// 设置邮箱
	private void setupMailbox() {
		mailboxView = (TextView) findViewById(R.id.txt_about_mailbox);
		// Trimmed once so the label and the click listener receive the same cleaned value.
		String mailbox = getResources().getString(R.string.about_tip_mailbox)
				.trim();
		mailboxView.setText("客服电话：" + mailbox);
		mailboxView.setOnClickListener(new MailboxClickListener(this, mailbox));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window feature requests after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		qqView = (TextView) findViewById(R.id.txt_about_QQ);
		qqView.setText("客服QQ：" + "4001234567");
		titleView = (TextView) findViewById(R.id.app_title);// 设置头标题
		titleView.setText("关于软件");
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new AboutBackListener(this));

		// The bundle is null on first launch, so the static field is only overwritten on
		// recreation; if the key is absent, getString yields null.
		if (savedInstanceState != null) {
			ExamUtil.cachedChannel = savedInstanceState
					.getString(versionStateKey);
		}
		versionView = (TextView) findViewById(R.id.tv_about_version);
		try {
			// 获取packagemanager的实例
			PackageManager packageManager = getPackageManager();
			// getPackageName()是当前应用的包名
			PackageInfo packInfo = packageManager.getPackageInfo(
					getPackageName(), 0);
			versionView.setText("版本号：" + packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		setupMailbox();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the current static value so onCreate can put it back after recreation.
		outState.putString(versionStateKey, ExamUtil.cachedChannel);
	}

}
