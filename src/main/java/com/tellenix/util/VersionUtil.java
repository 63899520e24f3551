/*
 * Static lookups of the app's version name, read through the application context, and of a device
 * identifier.
 */
package com.tellenix.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.tellenix.global.CustomApplication;

/**
 * 版本号与设备标识
 */
public class VersionUtil {

	// 软件版本名称，应用尚未初始化时为空串
	public static String getVersionName() {
		Context context = CustomApplication.appContext;
		if (context == null) {
			return "";
		}
		try {
			// Any exception here also yields an empty string.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	// 设备标识，没有 ANDROID_ID 时用序列号
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Build.SERIAL is used only when ANDROID_ID is null, not when it is empty.
		return id != null ? id : Build.SERIAL;
	}
}
