/*
 * Runs on the third chapter screen's thread. When the schedule fetch reports 10001, it closes the
 * loading dialog if it is open. It then opens TopicActivity with CLEAR_TOP, so any activities
 * above an existing TopicActivity are cleared.
 */
package com.tellenix.exam;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class ChapterThirdHandler extends Handler {
	final ChaperTitleThird activity;

	ChapterThirdHandler(ChaperTitleThird activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10001:
			if (this.activity.loadingDialog.isShowing())
				this.activity.loadingDialog.dismiss();
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this.activity, TopicActivity.class);
			this.activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
