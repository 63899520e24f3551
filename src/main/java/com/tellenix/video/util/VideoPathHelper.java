/*
 * Process-wide static holder for the video folder path; it is null until setVideoPath is called.
 */
package com.tellenix.video.util;

/**
 * 视频下载目录
 */
public class VideoPathHelper {

	private static String videoPath;

	public static void setVideoPath(String path) {
		videoPath = path;
	}

	public static String getVideoPath() {
		return videoPath;
	}
}
