// Placeholder (GUIDE §2.8): replaced by issue 7.
package com.tellenix.exam;

import android.view.View;

class ChapterSecondBackClickListener implements View.OnClickListener {
	ChapterSecondBackClickListener(ChaperTitleSecond activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
