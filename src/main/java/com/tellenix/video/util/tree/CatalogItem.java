/*
 * Fixed course-menu entry; TreeAdapter nests it under the item whose id equals parentId.
 */
package com.tellenix.video.util.tree;

/**
 * 课程菜单的一项，根节点的parentId为0
 */
public class CatalogItem {

	final int id;
	final int parentId;
	final String label;

	public CatalogItem(int id, int parentId, String label) {
		this.id = id;
		this.parentId = parentId;
		this.label = label;
	}
}
