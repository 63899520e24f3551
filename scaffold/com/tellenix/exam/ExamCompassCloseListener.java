// Placeholder (GUIDE §2.8): replaced by issue 10.
package com.tellenix.exam;

import android.view.View;

class ExamCompassCloseListener implements View.OnClickListener {
	ExamCompassCloseListener(ExamCompass activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
