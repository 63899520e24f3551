// Placeholder (GUIDE §2.8): replaced by issue 11.
package com.tellenix.mainboard;

import android.os.Handler;

import com.tellenix.ui.activity.BaseActivity;

import org.springframework.web.client.RestTemplate;

public class UnbindTelephoneActivity extends BaseActivity {
	static RestTemplate restTemplate;
	static String pendingTelephone;
	String telephone, password;
	Handler handler;

	public void showToast(String str) {
	}
}
