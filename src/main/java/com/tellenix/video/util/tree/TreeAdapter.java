/*
 * Turns a flat list of CatalogItems into a tree and exposes only its visible nodes to the
 * ListView. The constructor links nodes through parentId and lays them out in pre-order with
 * depths and initial expansion. It also installs a row click handler on the ListView that toggles
 * a branch, refilters the rows, then calls the optional ItemClickListener.
 */
package com.tellenix.video.util.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 树形列表的适配器：把CatalogItem转换为节点，点击节点时展开或收起
 */
public abstract class TreeAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	// 所有节点，按先序排列
	private List<TreeNode> allNodes = new ArrayList<TreeNode>();
	// 可见的节点
	protected List<TreeNode> visibleNodes = new ArrayList<TreeNode>();
	private ItemClickListener itemClickListener;

	public TreeAdapter(ListView tree, Context context, List items, int defaultExpandLevel) {
		inflater = LayoutInflater.from(context);
		Map<Integer, TreeNode> nodes = new LinkedHashMap<Integer, TreeNode>();
		for (Object item : items) {
			// Keyed by id in input order; a repeated id keeps only the later item.
			nodes.put(((CatalogItem) item).id, new TreeNode((CatalogItem) item));
		}
		for (TreeNode node : nodes.values()) {
			node.parent = nodes.get(node.item.parentId);
			if (node.parent != null) {
				node.parent.children.add(node);
			}
		}
		for (TreeNode node : nodes.values()) {
			// Roots are nodes whose parentId matches no id, not only those with parentId 0. Nodes
			// whose parent chain loops never reach a root and are left out.
			if (node.parent == null) {
				addNode(node, 0, defaultExpandLevel);
			}
		}
		filterVisibleNodes();
		tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TreeNode node = visibleNodes.get(position);
				if (!node.isLeaf()) {
					node.expanded = !node.expanded;
					filterVisibleNodes();
					notifyDataSetChanged();
				}
				if (itemClickListener != null) {
					// position is the clicked row from before the refilter.
					itemClickListener.onItemClick(node, position);
				}
			}
		});
	}

	private void addNode(TreeNode node, int level, int defaultExpandLevel) {
		node.level = level;
		// With defaultExpandLevel 1, roots (level 0) start expanded and deeper nodes start
		// collapsed.
		node.expanded = level < defaultExpandLevel;
		allNodes.add(node);
		for (TreeNode child : node.children) {
			addNode(child, level + 1, defaultExpandLevel);
		}
	}

	private void filterVisibleNodes() {
		visibleNodes.clear();
		for (TreeNode node : allNodes) {
			if (node.isShown()) {
				visibleNodes.add(node);
			}
		}
	}

	public void setOnItemClickListener(ItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public int getCount() {
		return visibleNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return visibleNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
