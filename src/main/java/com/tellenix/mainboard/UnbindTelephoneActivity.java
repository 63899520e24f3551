package com.tellenix.mainboard;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.exam.ExamUtil;
import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.ui.activity.BaseActivity;
import com.tellenix.widget.LineEditText;

import org.springframework.http.converter.json.MappingJacksonHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * 手机解绑定：输入手机号和密码，解除账号与原来手机的绑定
 */
public class UnbindTelephoneActivity extends BaseActivity implements View.OnClickListener {
	private LineEditText telephoneEdit, passwordEdit;
	String telephone, password;
	static String lastMessage = "";
	static final RestTemplate restTemplate = new RestTemplate();

	Handler handler = new UnbindMessageHandler(this);

	public void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_button:
			finish();
			break;
		case R.id.unbind_submit:
			// Both fields are trimmed, so spaces around the password are dropped as well.
			telephone = telephoneEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			// Each check stops at its first failure with a toast. The task starts only with a
			// valid number and a non-blank password.
			if (!ExamUtil.isValidPhoneNumber(telephone)) {
				showToast("请输入正确的手机号码");
				return;
			}
			if (password.equals("")) {
				showToast("登录密码不能为空");
				return;
			}
			new UnbindTask(this).execute();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.unbind_telephone);
		CustomApplication.getInstance().addActivity(this);
		if (restTemplate.getMessageConverters().isEmpty())
			restTemplate.getMessageConverters().add(
					new MappingJacksonHttpMessageConverter());
		((TextView) findViewById(R.id.app_title)).setText("手机解绑定");
		telephoneEdit = (LineEditText) findViewById(R.id.unbind_telephoneedit);
		// Pre-fills the number from the "TelephoneNum" extra.
		telephoneEdit.setText(getIntent().getStringExtra("TelephoneNum"));
		passwordEdit = (LineEditText) findViewById(R.id.unbind_passwordedit);
		findViewById(R.id.back_button).setOnClickListener(this);
		findViewById(R.id.unbind_submit).setOnClickListener(this);
	}
}
