/*
 * Handler bound to a TopicActivity. Its switch has only a default case, so every message is
 * ignored.
 */
package com.tellenix.exam;

import android.os.Handler;
import android.os.Message;

class TopicHandler extends Handler {
	final TopicActivity activity;

	TopicHandler(TopicActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
			default:
		}
	}
}
