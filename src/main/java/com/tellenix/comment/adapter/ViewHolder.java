/*
 * Plain holder for the text and image views of one comment row, plus a reference to the owning
 * CommentAdapter.
 */
package com.tellenix.comment.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	final CommentAdapter adapter;
	TextView usernameView;
	TextView contentView;
	TextView timeView;
	TextView favoriteView;
	ImageView avatarView;
	TextView praiseCountView;
	TextView replyCountView;

	ViewHolder(CommentAdapter adapter) {
		this.adapter = adapter;
	}

}
