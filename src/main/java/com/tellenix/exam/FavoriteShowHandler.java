/*
 * UI side of the favorites threads: message 1 shows the loading dialog, and message 2 dismisses it
 * if it is showing and redraws the list with showList.
 */
package com.tellenix.exam;

import android.os.Handler;
import android.os.Message;

class FavoriteShowHandler extends Handler {
    final FavoriteShowList list;

    @Override
public void handleMessage(Message msg) {
        switch(msg.what) {
            case 1:
                list.loadingDialog.show("正在加载中...");
                break;
            case 2:
                if(list.loadingDialog.isShowing()) {
                    list.loadingDialog.dismiss();
                }
                list.showList();
        }

    }

FavoriteShowHandler(FavoriteShowList list) {
    super();
        this.list = list;
    }
}
