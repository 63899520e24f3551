// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.util.tree;

public interface ItemClickListener {
	void onItemClick(TreeNode node, int position);
}
