/*
 * Reads a string meta-data value from the application entry of the manifest, for Baidu push setup.
 */
package com.tellenix.baidupush;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 百度推送辅助类
 */
public class BaiduPushUtil {

	// 读取AndroidManifest中application下的meta-data值，没有时返回null
	public static String readMetaValue(Context context, String metaKey) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null) {
				return ai.metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached when the package lookup fails or the application has no meta-data at all.
		return null;
	}
}
