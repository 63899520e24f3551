// Placeholder (GUIDE §2.8): replaced by issue 7.
package com.tellenix.exam;

import android.view.View;
import android.widget.AdapterView;

class ExamDatabaseItemClickListener implements AdapterView.OnItemClickListener {
	ExamDatabaseItemClickListener(ExamDatabaseActivity activity) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
