/*
 * Collects an account and password, rejects blank input with a toast, and otherwise starts
 * LoginRequestThread with this activity. A single onClick routes the login, register and back
 * buttons. LoginHandler is bound to this activity and declares its message codes here, and its
 * pending work is cleared in onDestroy. When ConfigFlags.enableTestMode is set, the header's
 * right-hand view gets click and long-click listeners that fill in accounts.
 */
package com.tellenix.mainboard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.account.model.UserAccount;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.LoadingDialogHelper;
import com.tellenix.ui.activity.BaseActivity;
import com.tellenix.util.ConfigFlags;
import com.tellenix.widget.LineEditText;

import java.net.Socket;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	LineEditText accountEdit; // 获取账号
	LineEditText passwordEdit; // 获取密码
	private Button loginButton;// 登录
	private TextView registerLink;// 注册
	LoadingDialogHelper helper;
	private ImageButton backButton;// 返回
	String account, password; // 账号,密码
	private int loginState;
	/**
	 * Returns "file: Line n" for the method that called this one; stack index 1 is that caller,
	 * since index 0 is this method.
	 */
	public static String getCallerLocation() {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		return caller.getFileName() + ": Line " + caller.getLineNumber();
	}

	/**
	 * Message codes for the handler; each value is distinct, so a receiver can tell the results
	 * apart.
	 */
	static final int MSG_SUCCESS = 1;
	static final int MSG_NETWORK_ERROR = 2;
	static final int MSG_NO_USER = 3;
	static final int MSG_PHONE_CHANGED = 4;
	/**
	 * Static, so the count is shared by every instance for the life of the process.
	 */
	static int loginAttempts = 0;

	Socket socket;
	Handler handler = new LoginHandler(this);

	/**
	 * Shows a toast for the first blank field only, checking the account before the password;
	 * whitespace-only input counts as blank. Both arguments must be non-null. For example, account
	 * "  " shows the account toast and starts no thread. It returns false on every path, so any
	 * login outcome comes from the thread and not from this return value.
	 */
	private boolean attemptLogin(final String accountText, String passwordText) {
		if (TextUtils.isEmpty(accountText.trim())) {
			Toast.makeText(getBaseContext(), "帐号不能为空", Toast.LENGTH_SHORT)
					.show();
		} else if (TextUtils.isEmpty(passwordText.trim())) {
			Toast.makeText(getBaseContext(), "密码不能为空", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The request runs off the UI thread, and this method returns without waiting for it.
			new LoginRequestThread(this).start();
		}
		return false;
	}

	/**
	 * 按照配置信息，进行调试入口
	 */
	private void setupDebugEntry() {
		// Listeners are attached only in test mode; otherwise the header view stays without them.
		if (ConfigFlags.enableTestMode) {
			LinearLayout headRightView = (LinearLayout) findViewById(R.id.ll_head_right_view);
			headRightView.setClickable(true);
			headRightView.setOnClickListener(new FillTestAccountClickListener(this));
			headRightView.setOnLongClickListener(new FillAltAccountLongClickListener(this));
		}
	}

	private void submitLogin() {

		hideKeyboard();

		// Trimmed values are kept in fields, not only passed as arguments, so they stay available
		// after this call returns.
		account = accountEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		attemptLogin(account, password);
	}

	private void hideKeyboard() {
		// 隐藏输入法
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Both null checks are needed: with no focused view there is no window token to hand over.
		if (imm != null && getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// Covers the three views registered with this listener in onCreate; any other id is
		// ignored.
		switch (v.getId()) {
		case R.id.login_btn:
			submitLogin();
			break;
		case R.id.register_link: // 注册页面
			intent = new Intent();
			intent.setClass(LoginActivity.this, RegisterActivity.class);
			this.startActivity(intent);
			break;
		case R.id.back_button:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		// Registers this screen in the application's activity list.
		CustomApplication.getInstance().addActivity(this);
		if (UserAccount.getInstance().load(this) != null) {
		}
		helper = new LoadingDialogHelper(LoginActivity.this);
		accountEdit = (LineEditText) findViewById(R.id.lgoin_accounts);
		passwordEdit = (LineEditText) findViewById(R.id.login_password);
		loginButton = (Button) findViewById(R.id.login_btn);
		registerLink = (TextView) findViewById(R.id.register_link);
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerLink.setOnClickListener(this);
		setupDebugEntry();
	}

	@Override
	protected void onDestroy() {
		// A null token removes every pending callback and message, so queued handler work cannot
		// reach this activity after it is destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
