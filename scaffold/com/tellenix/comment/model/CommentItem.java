// Placeholder (GUIDE §2.8): replaced by issue 13.
package com.tellenix.comment.model;

public class CommentItem {
	public void setQuestionId(String questionId) {
	}

	public void setContent(String content) {
	}

	public void setUsername(String username) {
	}

	public void setHideUsername(String hideUsername) {
	}

	public void setTime(String time) {
	}

	public void setFavoriteCount(int favoriteCount) {
	}

	public void setFavorite(boolean favorite) {
	}

	public void setAvatarUrl(String avatarUrl) {
	}

	public void setType(int type) {
	}

	public String getUsername() {
		return null;
	}

	public String getQuestionId() {
		return null;
	}

	public int getPraiseCount() {
		return 0;
	}
}
