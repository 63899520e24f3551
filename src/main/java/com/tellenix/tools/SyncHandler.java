package com.tellenix.tools;

import android.os.Handler;
import android.os.Message;

class SyncHandler extends Handler {
	SyncManager syncManager;

	SyncHandler(SyncManager syncManager) {
		this.syncManager = syncManager;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10:
			new DownloadBitmapTask(syncManager).execute(SyncManager.pendingJson);
			break;
		}
	}
}
