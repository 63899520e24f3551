// Placeholder (GUIDE §2.8): replaced by issue 17.
package com.tellenix.mainboard;

import android.view.View;

class MailboxClickListener implements View.OnClickListener {
	MailboxClickListener(AboutUs aboutUs, String number) {
	}

	@Override
	public void onClick(View v) {
	}
}
