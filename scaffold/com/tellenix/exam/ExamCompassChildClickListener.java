// Placeholder (GUIDE §2.8): replaced by issue 10.
package com.tellenix.exam;

import android.view.View;
import android.widget.ExpandableListView;

class ExamCompassChildClickListener implements ExpandableListView.OnChildClickListener {
	ExamCompassChildClickListener(ExamCompass activity) {
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		return false;
	}
}
