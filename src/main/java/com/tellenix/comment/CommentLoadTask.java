/*
 * Downloads the comments on the activity's current question, keeps the whole list on the activity
 * and shows its first page. doInBackground stores the list and returns that page. onPostExecute,
 * on the main thread, stops the refresh spinner and then either shows the reload button or fills
 * the adapter.
 */
package com.tellenix.comment;

import android.os.AsyncTask;
import android.view.View;

import com.tellenix.account.model.UserAccount;
import com.tellenix.comment.model.CommentList;

import java.util.List;

/**
 * 下载当前试题的评论（LOAD首次加载，REFRESH下拉刷新），显示第一页
 */
class CommentLoadTask extends AsyncTask<String, Void, List> {

	final BlogCommentActivity activity;

	CommentLoadTask(BlogCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	protected List doInBackground(String... params) {
		try {
			String username = UserAccount.getInstance().load(activity).userName;
			activity.commentList = BlogCommentActivity.restTemplate.getForObject(
					"http://www.coursesite.example/note/question/{questionId}.do?username={username}",
					CommentList.class, activity.curQuestionId, username);
			// This is page 1 of pageSize items; later pages are cut from activity.commentList.
			return BlogCommentActivity.paginate(activity.commentList.list, 1, activity.pageSize);
		} catch (Exception e) {
			// Any failure, from the network or from parsing, becomes null, which onPostExecute
			// treats as a failed load.
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(List result) {
		activity.refreshLayout.setRefreshing(false);
		if (result == null) {
			// 加载失败，显示重新加载按钮
			activity.reloadImage.setVisibility(View.VISIBLE);
			return;
		}
		activity.adapter.items = result;
		activity.adapter.notifyDataSetChanged();
		activity.commentText.setText("共有" + BlogCommentActivity.totalCount + "条评论");
	}
}
