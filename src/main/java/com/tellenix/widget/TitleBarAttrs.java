package com.tellenix.widget;

public class TitleBarAttrs {
	/**
	 * Entry order sets the indices TitleBar reads: 0 for the title, 3 for the flag.
	 */
	public static final int[] styleable = { 2130772178, 2130772179,
			2130772180,
			2130772181,// 自定义title内容,如果此项为true,则不再使用title
			0 };
}
