/*
 * Opens CompassContent for the clicked guide entry, passing the guide title, the entry name and a
 * page name built from the two positions.
 */
package com.tellenix.exam;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

/**
 * 点击指南子项，打开其网页：页面名为“组序号_子项序号”（从1起）
 */
class ExamCompassChildClickListener implements ExpandableListView.OnChildClickListener {
	final ExamCompass activity;

	ExamCompassChildClickListener(ExamCompass activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		Intent intent = new Intent(activity, CompassContent.class);
		intent.putExtra("Title", activity.itemName);
		intent.putExtra("Item", activity.childs[groupPosition][childPosition]);
		// Positions start at 0, so group 0, child 2 gives the page name 1_3.
		intent.putExtra("url", (groupPosition + 1) + "_" + (childPosition + 1));
		activity.startActivityForResult(intent, 0);
		// Returning true marks the click as handled.
		return true;
	}
}
