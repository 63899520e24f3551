/*
 * Response body for a question's comments: a status code and a raw list of comments.
 */
package com.tellenix.comment.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务器返回的试题评论列表：{"code":1,"list":[...]}
 */
public class CommentList {

	public int code;

	public List list = new ArrayList();
}
