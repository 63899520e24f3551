/*
 * Registration screen that verifies a phone number by SMS through SMSSDK. onCreate builds the
 * views and then initializes the SDK, registering RegisterSmsEventHandler. onDestroy unregisters
 * the handlers only if that initialization finished. The code button checks the phone number, asks
 * the SDK to send a code for country code "86", and starts a 60-step countdown on the button. The
 * register button checks phone, password and code, stops the countdown and submits the code. The
 * SDK calls here return nothing; showResultDialog picks its message from the registerSuccess flag.
 */
package com.tellenix.mainboard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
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

import com.tellenix.exam.ExamUtil;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.LoadingHelper;
import com.tellenix.tools.MessageDialog;
import com.tellenix.ui.activity.BaseActivity;
import com.tellenix.util.LogUtil;
import com.tellenix.widget.LineEditText;

import java.net.Socket;

/**
 * @ClassName: RegisterActivity
 * @Description: 注册页面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Passed as the last argument of each LoadingHelper countdown.
     */
    private static final int COUNTDOWN_INTERVAL = 1;
    private static final int STATE_2 = 2;
    private static final int STATE_3 = 3;

    ProgressDialog progressDialog;
    private ImageButton backButton;
    private Button identifyButton;    //获取验证码
    private Button registerButton;   //注册按钮
    private LineEditText userEdit;
    private LineEditText passwordEdit;
    private LineEditText identifyEdit;
    private TextView serviceView;
    Socket socket;
    /**
     * Starts false, so showResultDialog reports the name as taken unless this is set to true
     * first.
     */
    boolean registerSuccess = false;
    private BroadcastReceiver smsReceiver;

    /**
     * 短信SDK是否已初始化
     */
    private boolean sdkInitialized;
    /**
     * Counts code requests. From the second request on, each request finds it above 0: the help
     * dialog is shown, the count is reset to 0, and it rises back to 1. So every request after the
     * first also shows the help dialog.
     */
    int sendCount = 0;
    Handler handler = new RegisterMessageHandler(this);

    private void initSms() {
        SMSSDK.initSDK(this, ExamUtil.appSecretKey, ExamUtil.appSignature);
        EventHandler eventHandler = new RegisterSmsEventHandler(this);
        SMSSDK.registerEventHandler(eventHandler);
        // Set only after both SDK calls return, so onDestroy unregisters only what was registered.
        sdkInitialized = true;
    }

    private void initViews() {
        // initViews must be called from onCreate before anything else calls setContentView,
        // because requestWindowFeature is only accepted before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.register);
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(this);
        ((TextView) findViewById(R.id.app_title)).setText("注册");

        registerButton = ((Button) findViewById(R.id.register_btn));
        registerButton.setOnClickListener(this);
        identifyButton = ((Button) findViewById(R.id.identify_btn));
        identifyButton.setOnClickListener(this);
        serviceView = ((TextView) findViewById(R.id.user_service));
        serviceView.setOnClickListener(new RegisterAgreementClickListener(this));

        userEdit = ((LineEditText) findViewById(R.id.register_user_edit));
        userEdit.setOnClickListener(this);
        passwordEdit = ((LineEditText) findViewById(R.id.register_passwd_edit));
        passwordEdit.setOnClickListener(this);
        identifyEdit = ((LineEditText) findViewById(R.id.register_identify_edit));
        identifyEdit.setOnClickListener(this);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (this.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    }

    private void showCodeHelpDialog() {
        String number = getResources().getString(R.string.about_tip_mailbox).trim();
        String message = "无法接收验证码，拨打400电话获取。电话: " + number;
        MessageDialog dialog = new MessageDialog(RegisterActivity.this);
        // The trimmed about_tip_mailbox string is shown in the message and handed to
        // DialPhoneCallback.
        dialog.showTwoButtonMessage(message, "取消", "确定", new DialPhoneCallback(this, number));
    }

    LoadingHelper countdown;
    String phone, password, code;

    final void showResultDialog() {
        if (!this.registerSuccess) {
            String message = "用户名已被使用，请使用其它用户名注册  ";
            MessageDialog dialog = new MessageDialog(RegisterActivity.this);
            dialog.showMessage(message, new EmptyCallback(this));
        } else {
            String message = "恭喜您！注册成功,请登录 ";
            MessageDialog dialog = new MessageDialog(RegisterActivity.this);
            dialog.showMessage(message, new RegisterSubmitCallback(this));
        }
    }

    // 获取本机电话号码
    public static String getPhoneNumber(Context ctx) {
        // getLine1Number may return null, which is turned into "". Only a result longer than 10
        // characters is returned, so 11 characters pass and 10 give "".
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        String phoneNumber = tm.getLine1Number();
        phoneNumber = phoneNumber == null ? "" : phoneNumber;
        if (phoneNumber.length() > 10) {
            return phoneNumber;
        } else {
            return "";
        }
    }

    private void autofillPhone() {
        try {
            String phoneNumber = getPhoneNumber(getApplicationContext());
            // Drops the first three characters and fills the field only if more than 8 remain. A
            // 14-character number fills 11 characters; an 11-character one leaves 8 and fills
            // nothing. Any exception is printed and swallowed.
            if (!TextUtils.isEmpty(phoneNumber.trim()) && phoneNumber.substring(3).length() > 8) {
                userEdit.setText(phoneNumber.substring(3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String caption) {
        Toast.makeText(this, caption, Toast.LENGTH_SHORT)
                .show();
    }

    static String lastError = "";

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                hideKeyboard();
                finish();
                break;
            case R.id.identify_btn:
                hideKeyboard();
                // The number is checked untrimmed here but trimmed when it is sent.
                this.phone = userEdit.getText().toString();
                if (!ExamUtil.isValidPhoneNumber(phone)) {
                    Toast.makeText(getBaseContext(), "请输入正确的手机号码", 1000).show();
                    return;
                }
                if (this.sendCount > 0) {
                    showCodeHelpDialog();
                    sendCount = 0;
                }

                LogUtil.logDebug("verification phone ==>>", phone);
                // The code is requested for country code "86".
                SMSSDK.getVerificationCode("86", phone.trim());
                // A new countdown is created on every request, labelled "重新获取" and counting 60
                // steps, and it replaces the previous reference.
                countdown = new LoadingHelper(identifyButton, "重新获取", 60, COUNTDOWN_INTERVAL);
                sendCount++;
                countdown.start();
                break;
            case R.id.register_btn:
                //隐藏键盘
                hideKeyboard();
                phone = userEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                code = identifyEdit.getText().toString().trim();

                if (!ExamUtil.isValidPhoneNumber(phone)) {
                    Toast.makeText(getBaseContext(), "请输入正确的手机号码", 1000).show();
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    Toast.makeText(getBaseContext(), "登录密码不能为空", 1000).show();
                    return;
                }
                // Accepts lengths from 6 to 20 inclusive.
                if (password.length() < 6
                        || password.length() > 20) {
                    Toast.makeText(getBaseContext(), "密码应为6-12位数字或字母", 1000).show();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(getBaseContext(), "请输入验证码", 1000).show();
                    return;
                }
                // The countdown exists only if a code was requested on this screen.
                if (this.countdown != null) {
                    countdown.reset();
                }
                // Submits the trimmed phone number and code for country code "86".
                SMSSDK.submitVerificationCode("86", phone, code);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CustomApplication.getInstance().addActivity(this);

        initViews();
        initSms();
    }

    @Override
    protected void onDestroy() {
        if (sdkInitialized) {
            SMSSDK.unregisterAllEventHandler();
        }
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns true only when a view has focus and the keyboard-hide request reports that it
        // took effect. Otherwise the touch is reported as not handled.
        return this.getCurrentFocus() != null && imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
    }
}
