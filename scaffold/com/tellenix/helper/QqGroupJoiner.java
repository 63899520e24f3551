// Placeholder (GUIDE §2.8): replaced by issue 16.
package com.tellenix.helper;

import android.content.Context;

public class QqGroupJoiner {
	public static boolean joinGroup(Context context, String key) {
		return false;
	}
}
