/*
 * Two-level adapter over parallel arrays: groups holds the group names and children[g] holds the
 * entry names of group g, so both arrays must have the same length. Ids are plain positions, and
 * every row is a single TextView from the platform's simple layouts.
 */
package com.tellenix.tools;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

/**
 * 考试指南目录：组名为一级，各组的子项名为二级
 */
public class CompassListAdapter extends BaseExpandableListAdapter {
	private Context context;
	private String[] groups;
	private String[][] children;

	public CompassListAdapter(Context context, String[] groups, String[][] children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
	}

	@Override
	public int getGroupCount() {
		return groups.length;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Throws if children has fewer rows than groups.
		return children[groupPosition].length;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups[groupPosition];
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children[groupPosition][childPosition];
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Group rows use the expandable layout, which leaves room for the expand indicator.
		return getTextView(android.R.layout.simple_expandable_list_item_1, groups[groupPosition], convertView, parent);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return getTextView(android.R.layout.simple_list_item_1, children[groupPosition][childPosition], convertView, parent);
	}

	// 子项可点击，点击后打开对应的指南网页
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Reuses convertView when one is given; the cast works because both platform layouts used here
	 * have a TextView as their root.
	 */
	private TextView getTextView(int layoutId, String text, View convertView, ViewGroup parent) {
		TextView textView = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(context).inflate(layoutId, parent, false));
		textView.setText(text);
		return textView;
	}
}
