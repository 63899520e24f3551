// Placeholder (GUIDE §2.8): replaced by issue 10.
package com.tellenix.exam;

import android.view.View;

class CompassContentCloseListener implements View.OnClickListener {
	CompassContentCloseListener(CompassContent activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
