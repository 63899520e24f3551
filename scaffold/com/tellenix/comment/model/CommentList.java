// Placeholder (GUIDE §2.8): replaced by issue 13.
package com.tellenix.comment.model;

public class CommentList {
}
