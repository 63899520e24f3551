/*
 * Finishes the TcardActivity it was built with whenever the bound view is clicked.
 */
package com.tellenix.exam;

import android.view.View;

class TcardCloseListener implements View.OnClickListener {
	final TcardActivity activity;

	TcardCloseListener(TcardActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		this.activity.finish();
	}
}
