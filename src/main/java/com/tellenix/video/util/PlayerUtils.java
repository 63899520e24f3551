/*
 * Both methods do nothing: isInitialized reports true for any context.
 */
package com.tellenix.video.util;

import android.content.Context;

/**
 * 播放器初始化：视频用系统的MediaPlayer播放，不需要加载解码库
 */
public class PlayerUtils {

	public static boolean isInitialized(Context context) {
		return true;
	}

	public static void initialize(Context context) {
	}
}
