// Placeholder (GUIDE §2.8): replaced by issue 13.
package com.tellenix.comment.util;

public class TimeFormatter {
	public static String format(Long time) {
		return null;
	}
}
