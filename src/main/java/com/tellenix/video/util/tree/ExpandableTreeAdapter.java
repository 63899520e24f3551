/*
 * Fills TreeAdapter's visible rows from list_item. Non-leaf nodes show an arrow for their expanded
 * state, and each row is indented by its depth.
 */
package com.tellenix.video.util.tree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tellenix.jijinxiaoshou.R;

import java.util.List;

/**
 * 课程树：章节前显示展开/收起图标，按层级缩进
 */
public class ExpandableTreeAdapter extends TreeAdapter {

	public ExpandableTreeAdapter(ListView tree, Context context, List items, int defaultExpandLevel) {
		super(tree, context, items, defaultExpandLevel);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled, so both icon branches below set visibility again on the reused
			// view.
			convertView = inflater.inflate(R.layout.list_item, parent, false);
		}
		TreeNode node = visibleNodes.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
		if (node.isLeaf()) {
			// INVISIBLE rather than GONE keeps the icon's space, so leaf labels line up with
			// sibling rows that have icons.
			icon.setVisibility(View.INVISIBLE);
		} else {
			icon.setVisibility(View.VISIBLE);
			icon.setImageResource(node.expanded ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float);
		}
		((TextView) convertView.findViewById(R.id.id_treenode_label)).setText(node.item.label);
		// 30 px per level: a level-2 node starts 60 px from the left.
		convertView.setPadding(node.level * 30, 3, 3, 3);
		return convertView;
	}
}
