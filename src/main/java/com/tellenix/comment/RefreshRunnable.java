/*
 * Shows the swipe spinner, then starts a comment load in "LOAD" mode for the activity.
 */
package com.tellenix.comment;

class RefreshRunnable implements Runnable {

	final BlogCommentActivity activity;

	RefreshRunnable(BlogCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshLayout.setRefreshing(true);
		new CommentLoadTask(activity).execute("LOAD");
	}

}
