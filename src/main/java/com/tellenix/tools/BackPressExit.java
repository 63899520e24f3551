/*
 * Back-to-exit helper for one activity that remembers only the time of the last back press.
 */
package com.tellenix.tools;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.tellenix.global.CustomApplication;

/**
 * 在指定间隔内连按两次返回键退出应用
 */
public class BackPressExit {

	private Activity activity;
	private long lastPressTime;

	public BackPressExit(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Returns false for other keys so the caller can handle them. With an interval of 2000,
	 * presses 1500 ms apart exit the app, while presses 2500 ms apart show the hint again.
	 * lastPressTime starts at 0, so the first press only shows the hint.
	 */
	public boolean handleKeyWithDelay(int keyCode, int interval) {
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return false;
		}
		long now = System.currentTimeMillis();
		if (now - lastPressTime > interval) {
			Toast.makeText(activity, "再按一次返回键退出应用", Toast.LENGTH_SHORT).show();
			lastPressTime = now;
		} else {
			CustomApplication.getInstance().exitApp();
			activity.finish();
		}
		return true;
	}
}
