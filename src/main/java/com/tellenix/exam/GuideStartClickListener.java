/*
 * Handles the guide's start button: records that the first run is done, then opens the main
 * screen.
 */
package com.tellenix.exam;

import android.view.View;

class GuideStartClickListener implements View.OnClickListener {
	final GuidePagerAdapter adapter;

	GuideStartClickListener(GuidePagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(final View v) {
		this.adapter.markFirstRunDone();
		this.adapter.openMainActivity();
	}
}
