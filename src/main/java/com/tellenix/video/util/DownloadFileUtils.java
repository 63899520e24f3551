/*
 * Maps a title to title.mp4 in VideoPathHelper's folder, creating the folder first; setVideoPath
 * must have run before this.
 */
package com.tellenix.video.util;

import java.io.File;

/**
 * 下载文件：视频目录下以标题命名的mp4文件
 */
public class DownloadFileUtils {

	// 目录不能创建时返回null
	public static File createDownloadFile(String title) {
		File dir = new File(VideoPathHelper.getVideoPath());
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		return new File(dir, title + ".mp4");
	}
}
