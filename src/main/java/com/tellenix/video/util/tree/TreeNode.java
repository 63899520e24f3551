package com.tellenix.video.util.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程树的节点
 */
public class TreeNode {

	final CatalogItem item;
	int level;
	boolean expanded;
	TreeNode parent;
	final List<TreeNode> children = new ArrayList<TreeNode>();

	TreeNode(CatalogItem item) {
		this.item = item;
	}

	/**
	 * Nodes without children are leaves, whatever their level.
	 */
	public boolean isLeaf() {
		return children.isEmpty();
	}

	// 节点id，按它取节点的视频列表
	public int getVideoId() {
		return item.id;
	}

	// 节点名称，即视频列表的标题
	public String getLabel() {
		return item.label;
	}

	// 所有上级节点都展开时可见
	boolean isShown() {
		// Roots are always shown. A node is hidden as soon as any ancestor is collapsed.
		return parent == null || parent.expanded && parent.isShown();
	}
}
