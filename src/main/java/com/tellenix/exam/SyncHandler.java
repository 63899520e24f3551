/*
 * Shows the adapter's sync dialog on message 10000 and dismisses it on 10001 if it is showing;
 * every other code is ignored. BlogCommentClickListener sends 10000 to its owner's handler before
 * starting an upload.
 */
package com.tellenix.exam;

import android.os.Handler;
import android.os.Message;

class SyncHandler extends Handler {

    final TopicAdapter adapter;

    SyncHandler(TopicAdapter topicAdapter) {
        super();
        this.adapter = topicAdapter;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 10000:
                this.adapter.syncDialog.show("正在同步...");
                break;

            case 10001:
                if (this.adapter.syncDialog.isShowing()) {
                    this.adapter.syncDialog.dismiss();
                }
                break;
        }
    }
}
