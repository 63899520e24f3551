/*
 * Resets a password through SMS verification. The user first requests a code for a phone number,
 * which starts a countdown on the send button, and then submits. Submit checks the fields in order
 * and sends the phone and code to SMSSDK to be verified. SMSSDK results arrive through the
 * SmsEventHandler registered in initSmsSdk, and onDestroy unregisters handlers only if that setup
 * ran. A static RestTemplate shared by all instances gets a Jackson converter only when its
 * converter list is empty. ModifyPwdHandler is bound to this activity and uses the MSG_ codes
 * above.
 */
package com.tellenix.mainboard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.tellenix.account.model.UserAccount;
import com.tellenix.exam.ExamUtil;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.LoadingHelper;
import com.tellenix.ui.activity.BaseActivity;
import com.tellenix.util.LogUtil;
import com.tellenix.widget.LineEditText;

import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class ModifyPwdActivity extends BaseActivity implements View.OnClickListener {
	static final int MSG_PASSWORD_CHANGED = 1;
	static final int MSG_TIMEOUT = 2;
	static final int MSG_SMS_ERROR = 3;
	static final int MSG_CODE_VERIFIED = 4;
	static final int MSG_NO_USER = 5;
	static final int MSG_ERROR = 6;
	static final int MSG_OLD_PASSWORD_MISMATCH = 7;
	private LineEditText phoneEdit, codeEdit, newPasswordEdit,
			confirmPasswordEdit;
	private Button sendCodeButton, submitButton;
	private ImageButton backButton;
	private LoadingHelper countdownTimer;
	String phone, newPassword;
	/**
	 * Static, so the value is kept across instances of this screen.
	 */
	static String lastMessage = "";
	private boolean smsSdkInitialized;
	static final RestTemplate restTemplate = new RestTemplate();

	public static String getCallerLocation() {
		StackTraceElement caller = new Throwable().getStackTrace()[1];
		return caller.getFileName() + ": Line " + caller.getLineNumber();
	}

	Handler handler = new ModifyPwdHandler(this);

	/**
	 * Must run before any code is requested or submitted; the flag tells onDestroy that handlers
	 * were registered.
	 */
	private void initSmsSdk() {
		SMSSDK.initSDK(this, ExamUtil.appSecretKey, ExamUtil.appSignature);
		EventHandler eventHandler = new SmsEventHandler(ModifyPwdActivity.this);
		SMSSDK.registerEventHandler(eventHandler);
		smsSdkInitialized = true;
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the keyboard only when some view has focus, since the focused view supplies the
		// window token.
		if (getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}

	public void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.MDYidentify_btn:
			hideKeyboard();
			// The phone is re-read on every click; an invalid number silently skips the request.
			phone = phoneEdit.getEditableText().toString().trim();
			if (ExamUtil.isValidPhoneNumber(phone)) {
				LogUtil.logError("verification phone ==>>", phone);
				SMSSDK.getVerificationCode("86", phone);
				// A new helper is created for each valid request and kept in countdownTimer so
				// that submit can reset it.
				countdownTimer = new LoadingHelper(sendCodeButton, "重新获取", 60,
						1);
				countdownTimer.start();
			}
			break;
		case R.id.modify_submit:
			hideKeyboard();
			phone = phoneEdit.getEditableText().toString().trim();
			newPassword = newPasswordEdit.getEditableText().toString().trim();
			String validateCode = codeEdit.getEditableText().toString().trim();
			String confirmPassword = confirmPasswordEdit.getEditableText().toString()
					.trim();
			// Checks run in order: phone, blank password, length, confirmation match, code; the
			// first failure shows a toast and returns. Example: new password "abc12" passes the
			// blank check but fails the length check.
			if (!ExamUtil.isValidPhoneNumber(phone)) {
				Toast.makeText(getBaseContext(), "请输入正确的手机号码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Values are trimmed, so a password of only spaces counts as empty.
			if (newPassword.equals("") || newPassword == null) {
				Toast.makeText(getBaseContext(), "登录密码不能为空", Toast.LENGTH_SHORT)
						.show();
				return;
			} else {
				// Only the 6-character minimum is enforced here.
				if (newPassword.length() < 6) {
					Toast.makeText(getBaseContext(), "密码应为6-12位数字或字母",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// compareTo returns 0 only for an exact, case-sensitive match.
				if (newPassword.compareTo(confirmPassword) != 0) {
					Toast.makeText(getBaseContext(), "两次密码不一致，请重新输入", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			if (validateCode.equals("")) {
				Toast.makeText(getBaseContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			// Stays null if no code was requested while this screen was open.
			if (countdownTimer != null) {
				countdownTimer.reset();
			}

			// The same fixed first argument is used here as when the code was requested. The
			// result arrives later through the registered event handler.
			SMSSDK.submitVerificationCode("86", phone, validateCode);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modify_password);
		CustomApplication.getInstance().addActivity(this);
		// The check keeps repeated onCreate calls from adding duplicate converters to the shared
		// static template.
		if (restTemplate.getMessageConverters().isEmpty())
			restTemplate.getMessageConverters().add(
					new MappingJacksonHttpMessageConverter());
		TextView tvTitle = (TextView) findViewById(R.id.app_title);
		tvTitle.setText("修改密码");
		backButton = (ImageButton) findViewById(R.id.back_button);
		submitButton = (Button) findViewById(R.id.modify_submit);
		sendCodeButton = (Button) findViewById(R.id.MDYidentify_btn);
		phoneEdit = (LineEditText) findViewById(R.id.telephoneedit);
		UserAccount account = UserAccount.getInstance().load(this);
		// The stored user name prefills the phone field only if it passes the phone-number check.
		if (ExamUtil.isValidPhoneNumber(account.userName)) {
			phoneEdit.setText(account.userName);
		}
		codeEdit = (LineEditText) findViewById(R.id.MDYidentifyedit);
		newPasswordEdit = (LineEditText) findViewById(R.id.newpwdedit);
		confirmPasswordEdit = (LineEditText) findViewById(R.id.newpwdsure);
		submitButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		initSmsSdk();
	}

	@Override
	protected void onDestroy() {
		// The flag skips unregistering when initSmsSdk never ran.
		if (smsSdkInitialized)
			SMSSDK.unregisterAllEventHandler();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that reaches the activity hides the keyboard. It returns false when nothing has
		// focus, so default handling proceeds.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		return getCurrentFocus() != null && imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				0);
	}
}
