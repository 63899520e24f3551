// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.util;

public class VideoInfo {
	public String getTitle() {
		return null;
	}

	public String getVideoId() {
		return null;
	}

	public int getRoleControl() {
		return 0;
	}

	public String getAudition() {
		return null;
	}
}
