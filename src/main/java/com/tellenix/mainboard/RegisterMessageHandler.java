/*
 * Handles registration results that worker threads post to RegisterActivity. Code 1 shows the
 * result dialog. Codes 2 and 3 reset the countdown when one exists, then toast either a
 * network-timeout text (2) or RegisterActivity.lastError (3). Other codes are ignored.
 */
package com.tellenix.mainboard;

import android.os.Handler;
import android.os.Message;

/**
 * 注册成功或失败后的处理类
 */
class RegisterMessageHandler extends Handler { // 1：显示注册结果 2：网络超时 3：短信验证失败
    final RegisterActivity registerActivity;

    RegisterMessageHandler(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1: // 显示注册结果
                registerActivity.showResultDialog();
                break;
            case 2: // 发送者连接网络失败
                if (registerActivity.countdown != null)
                    registerActivity.countdown.reset();
                registerActivity.showToast("网络超时，请连接网络");
                break;
            case 3:// 验证不成功
                if (registerActivity.countdown != null)
                    registerActivity.countdown.reset();
                registerActivity.showToast(RegisterActivity.lastError);
                break;
        }
    }
}
