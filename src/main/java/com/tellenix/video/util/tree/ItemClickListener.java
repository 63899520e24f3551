/*
 * Callback that TreeAdapter calls after a row click and any expand toggle.
 */
package com.tellenix.video.util.tree;

/**
 * 课程树节点的点击
 */
public interface ItemClickListener {

	void onItemClick(TreeNode node, int position);
}
