/*
 * Handles phone-unbind outcomes posted to UnbindTelephoneActivity. Code 1 toasts success and
 * finishes the activity. Codes 2, 5, 6, 7 and 8 toast fixed texts for network timeout, unknown
 * user, wrong password, no unbinds left and general failure. Code 3 toasts
 * UnbindTelephoneActivity.lastMessage. Other codes are ignored.
 */
package com.tellenix.mainboard;

import android.os.Handler;
import android.os.Message;

/**
 * 手机解绑定事件
 */
class UnbindMessageHandler extends Handler {
    final UnbindTelephoneActivity unbindTelephoneActivity;

    UnbindMessageHandler(UnbindTelephoneActivity unbindTelephoneActivity) {
        this.unbindTelephoneActivity = unbindTelephoneActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                unbindTelephoneActivity.showToast("手机解绑定成功！");
                unbindTelephoneActivity.finish();
                break;
            case 2:
                unbindTelephoneActivity.showToast("网络超时，请连接网络");
                break;
            case 3:
                unbindTelephoneActivity.showToast(UnbindTelephoneActivity.lastMessage);
                break;
            case 5:
                unbindTelephoneActivity.showToast("该用户名不存在，请重新注册");
                break;
            case 6:
                unbindTelephoneActivity.showToast("密码错误");
                break;
            case 7:
                unbindTelephoneActivity.showToast("手机解绑定次数已用完");
                break;
            case 8:
                unbindTelephoneActivity.showToast("手机解绑定失败");
                break;
            default:
                break;
        }
    }
}
