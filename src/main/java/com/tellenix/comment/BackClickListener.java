/*
 * Closes the given comment activity on click; its overridden finish then plays the slide-out
 * animation.
 */
package com.tellenix.comment;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final BlogCommentActivity activity;

	BackClickListener(BlogCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
