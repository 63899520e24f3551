// Placeholder (GUIDE §2.8): replaced by issue 8.
package com.tellenix.user;

import android.app.Activity;
import android.os.Handler;

public class UserCheckThread extends Thread {
	public UserCheckThread(Activity activity, Handler handler, int mode) {
	}
}
