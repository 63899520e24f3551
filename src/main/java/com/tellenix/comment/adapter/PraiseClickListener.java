/*
 * Click handler for one comment row that starts a background PraiseTask for the row's adapter
 * position.
 */
package com.tellenix.comment.adapter;

import android.view.View;

class PraiseClickListener implements View.OnClickListener {

	final CommentAdapter adapter;
	private Integer position;

	public PraiseClickListener(CommentAdapter adapter, Integer position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		new PraiseTask(adapter).execute(position);
	}

}
