/*
 * One dismissible row in a TitleBar, holding a TextView message. Clicking the message runs the
 * caller's listener and then removes the row from its bar. If no listener is set, clicks do
 * nothing and the tip stays.
 */
package com.tellenix.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBarTip extends LinearLayout implements View.OnClickListener {
	final TitleBar owner;
	private TextView messageView;

	public TitleBarTip(TitleBar titlebar, Context context) {
		super(context);
		owner = titlebar;
		titleBar = titlebar;
		messageView = new TextView(context);
		addView(messageView);
		messageView.setOnClickListener(this);
	}

	public final void setTipMessage(CharSequence message) {
		messageView.setText(message);
	}

	public void onClick(View view) {
		if (clickListener == null) {
			return;
		} else {
			clickListener.onClick(view);
			// Removal comes after the listener runs, so the listener still sees the tip attached.
			titleBar.removeTip(this);
			return;
		}
	}

	/**
	 * Overrides View's method, so the listener is only stored and called from the message's click;
	 * it is never attached to this layout.
	 */
	public void setOnClickListener(OnClickListener listener) {
		clickListener = listener;
	}

	private TitleBar titleBar;
	private OnClickListener clickListener;
}
