/*
 * Two-child FrameLayout, menu first and content second, driven by one flag. open and close set the
 * flag and refresh applies it, hiding the menu while the content shows and otherwise sliding the
 * content right by 80% of the width.
 */
package com.tellenix.tools;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：第一个子View为菜单，第二个子View为主内容。
 * isOpen()/open()指主内容显示，close()滑出菜单。
 */
public class SlideMenu extends FrameLayout {

	private boolean contentShowing = true;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Children exist only once inflation ends, and refresh needs at least two of them.
		refresh();
	}

	public boolean isOpen() {
		return contentShowing;
	}

	public void open() {
		contentShowing = true;
		refresh();
	}

	public void close() {
		contentShowing = false;
		refresh();
	}

	// 按当前状态摆放菜单和主内容，主内容右移时露出菜单
	public void refresh() {
		getChildAt(0).setVisibility(contentShowing ? INVISIBLE : VISIBLE);
		getChildAt(1).setTranslationX(contentShowing ? 0 : getWidth() * 0.8f);
	}
}
