// Placeholder (GUIDE §2.8): replaced by issue 15.
package com.tellenix.mainboard;

import android.view.View;

class AvatarClickListener implements View.OnClickListener {
	AvatarClickListener(MainActivity activity) {
	}

	@Override
	public void onClick(View v) {
	}
}
