/*
 * Handler owned by each SyncManager. Message MSG_AVATAR_PATH starts a DownloadBitmapTask for the
 * static avatarUrl, and any other message code is ignored.
 */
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
		case SyncManager.MSG_AVATAR_PATH:
			new DownloadBitmapTask(syncManager).execute(SyncManager.avatarUrl);
			break;
		}
	}
}
