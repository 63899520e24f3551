// Placeholder (GUIDE §2.8): replaced by issue 13.
package com.tellenix.comment;

import android.os.AsyncTask;

class CommentLoadTask extends AsyncTask<String, Void, Void> {
	CommentLoadTask(BlogCommentActivity activity) {
	}

	@Override
	protected Void doInBackground(String... params) {
		return null;
	}
}
