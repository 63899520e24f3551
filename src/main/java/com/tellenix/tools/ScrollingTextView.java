/*
 * Single-line TextView whose text scrolls as a marquee without needing real focus.
 */
package com.tellenix.tools;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯标题：单行滚动，始终视为获得焦点
 */
public class ScrollingTextView extends TextView {

	public ScrollingTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		// TextView runs its marquee only while the view is focused or selected, so always
		// reporting focus keeps it scrolling.
		return true;
	}
}
