/*
 * Holds one comment: its content, author names, time, like count and whether the current user has
 * liked it. Fields are reached only through getters and setters. The like count is read with
 * getPraiseCount and written with setFavoriteCount; both use favoriteCount.
 */
package com.tellenix.comment.model;

/**
 * 一条评论（其他用户对试题的笔记）
 */
public class CommentItem {

	private String questionId;
	private String content;
	private String username;// 作者用户名，点赞时回传
	private String hideUsername;// 显示用的隐藏部分字符的用户名
	private String time;
	private int favoriteCount;// 点赞数
	private boolean favorite;// 当前用户是否已点赞
	private String avatarUrl;// 头像地址，默认头像时为null
	private int type;

	public String getQuestionId() {
		return questionId;
	}

	public void setQuestionId(String questionId) {
		this.questionId = questionId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getHideUsername() {
		return hideUsername;
	}

	public void setHideUsername(String hideUsername) {
		this.hideUsername = hideUsername;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	/**
	 * CommentAdapter shows this number on each row.
	 */
	public int getPraiseCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	/**
	 * CommentAdapter uses this to show 已赞 or 赞.
	 */
	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public void setType(int type) {
		this.type = type;
	}
}
