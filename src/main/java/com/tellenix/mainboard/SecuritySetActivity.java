/*
 * Security settings screen: shows the account's phone number or Guest, and opens the
 * change-password and unbind-phone screens. One click handler serves all three views by id.
 */
package com.tellenix.mainboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tellenix.account.model.UserAccount;
import com.tellenix.exam.ExamUtil;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.ui.activity.BaseActivity;

/**
 * 安全设置：显示当前账号，进入修改密码、手机解绑定
 */
public class SecuritySetActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Holds the user name when it is a valid phone number, and an empty string otherwise.
	 */
	private String phone;

	@Override
	public void onClick(View v) {
		// back_button closes the screen; clicks on any other id do nothing.
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.more_page_row3:
			startActivity(new Intent(this, ModifyPwdActivity.class));
			break;
		case R.id.more_page_row4:
			Intent intent = new Intent(this, UnbindTelephoneActivity.class);
			// Guests, and any user name that is not a phone number, pass an empty string here.
			intent.putExtra("TelephoneNum", phone);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.security_setting);
		CustomApplication.getInstance().addActivity(this);
		((TextView) findViewById(R.id.app_title)).setText("安全设置");
		// 游客没有手机号
		UserAccount account = UserAccount.getInstance().load(this);
		phone = ExamUtil.isValidPhoneNumber(account.userName) ? account.userName : "";
		((TextView) findViewById(R.id.account_text)).setText(phone.equals("") ? "Guest" : phone);
		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.more_page_row3).setOnClickListener(this);
		findViewById(R.id.more_page_row4).setOnClickListener(this);
	}
}
