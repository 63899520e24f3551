// Placeholder (GUIDE §2.8): replaced by issue 17.
package com.tellenix.mainboard;

import android.view.View;

class AboutBackListener implements View.OnClickListener {
	AboutBackListener(AboutUs aboutUs) {
	}

	@Override
	public void onClick(View v) {
	}
}
