/*
 * Click handler for the reload image: hides the image, then starts a comment load in "REFRESH"
 * mode, as a swipe does.
 */
package com.tellenix.comment;

import android.view.View;

class ReloadClickListener implements View.OnClickListener {

	final BlogCommentActivity activity;

	ReloadClickListener(BlogCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.reloadImage.setVisibility(View.INVISIBLE);
		new CommentLoadTask(activity).execute("REFRESH");
	}

}
