// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.util;

import java.io.File;

public class DownloadFileUtils {
	public static File createDownloadFile(String title) {
		return null;
	}
}
