// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.util;

import android.content.Context;

import com.tellenix.video.bean.DownloadRecord;

public class ActivityInitializer {
	public static void init(Context context) {
	}

	public static DownloadRecord findRecord(String title, Context context) {
		return null;
	}

	public static void addRecord(DownloadRecord record, Context context) {
	}
}
