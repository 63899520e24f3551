/*
 * Finishes the AboutUs activity when the view this listener is set on is clicked.
 */
package com.tellenix.mainboard;

import android.view.View;

/**
 * 返回按钮监听事件
 */
class AboutBackListener implements View.OnClickListener {
	final AboutUs aboutUs;

	AboutBackListener(AboutUs aboutUs) {
		this.aboutUs = aboutUs;
	}

	@Override
	public void onClick(View v) {
		aboutUs.finish();
	}
}
