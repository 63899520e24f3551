/*
 * Finishes the CompassContent activity when the view this listener is set on is clicked.
 */
package com.tellenix.exam;

import android.view.View;

class CompassContentCloseListener implements View.OnClickListener {
	final CompassContent activity;

	CompassContentCloseListener(CompassContent activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
