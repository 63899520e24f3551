// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.util;

import android.content.Context;

public class DialogUtil {
	public static final int TYPE_ERROR = 0;
	public static final int TYPE_INFO = 1;

	public static void showDialog(Context context, String message, int type) {
	}
}
