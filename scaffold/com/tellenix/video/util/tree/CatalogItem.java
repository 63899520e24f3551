// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.util.tree;

public class CatalogItem {
	public CatalogItem(int id, int parentId, String label) {
	}
}
