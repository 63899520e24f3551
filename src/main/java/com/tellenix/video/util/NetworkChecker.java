/*
 * Checks the active network. Available means a network exists and is connected, while the mobile
 * check looks only at its type, whether connected or not.
 */
package com.tellenix.video.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tellenix.util.RegexMatcher;

/**
 * 网络状态检查
 */
public class NetworkChecker {

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = RegexMatcher.getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isMobileNetwork(Context context) {
		NetworkInfo info = RegexMatcher.getActiveNetwork(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE;
	}
}
