// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.util;

import android.content.Context;

public class PlayerUtils {
	public static boolean isInitialized(Context context) {
		return false;
	}

	public static void initialize(Context context) {
	}
}
