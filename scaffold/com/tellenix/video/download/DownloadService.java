// Placeholder (GUIDE §2.8): replaced by issue 14.
package com.tellenix.video.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {
	boolean isStopped() {
		return true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
