/*
 * Click listener that closes the old previous-papers screen by finishing its activity.
 */
package com.tellenix.exam;

import android.view.View;

class OldPreviousListCloseListener implements View.OnClickListener{

	final PreviousListActivity_old activity;
	
	OldPreviousListCloseListener(PreviousListActivity_old activity){
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
