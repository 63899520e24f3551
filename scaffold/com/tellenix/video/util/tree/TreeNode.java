// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.util.tree;

public class TreeNode {
	public boolean isLeaf() {
		return false;
	}

	public String getVideoId() {
		return null;
	}

	public String getVideoList() {
		return null;
	}
}
