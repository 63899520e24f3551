/*
 * Two static helpers: whole-string regular expression matching, and the active network reported by
 * ConnectivityManager.
 */
package com.tellenix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.regex.Pattern;

/**
 * 正则匹配与当前网络
 */
public class RegexMatcher {

	public static boolean matches(String regex, String input) {
		// Pattern.matches succeeds only if the whole input matches, not a substring.
		return Pattern.matches(regex, input);
	}

	// 当前活动的网络，无网络时为null
	public static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return manager.getActiveNetworkInfo();
	}
}
