// Placeholder (GUIDE §2.8): replaced by issue 11.
package com.tellenix.mainboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class GuestChangeReceiver extends BroadcastReceiver {
	GuestChangeReceiver(MainActivity activity) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
