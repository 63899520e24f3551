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
                this.adapter.settingsHelper.show("正在同步...");
                break;

            case 10001:
                if (this.adapter.settingsHelper.isShowing()) {
                    this.adapter.settingsHelper.dismiss();
                }
                break;
        }
    }
}
