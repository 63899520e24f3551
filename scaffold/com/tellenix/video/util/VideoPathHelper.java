// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.util;

public class VideoPathHelper {
	public static void setVideoPath(String path) {
	}
}
