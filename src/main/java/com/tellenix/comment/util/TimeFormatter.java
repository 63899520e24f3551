/*
 * Formats a millisecond timestamp as year-month-day hour:minute in the device's default time zone.
 */
package com.tellenix.comment.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 评论时间的显示格式
 */
public class TimeFormatter {

	public static String format(Long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
	}
}
