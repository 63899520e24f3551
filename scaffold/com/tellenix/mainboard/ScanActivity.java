// Placeholder (GUIDE §2.8): replaced by issue 15.
package com.tellenix.mainboard;

import android.os.Handler;

import com.tellenix.ui.activity.BaseActivity;

import org.springframework.web.client.RestTemplate;

public class ScanActivity extends BaseActivity {
	static RestTemplate restTemplate;
	Handler handler;
	String lastResultText;

	@Override
	public void onResume() {
		super.onResume();
	}
}
