/*
 * Splash handler that goes to the main screen on 1000 and to the guide on 1001. Code 10001 counts
 * arrivals in the static SplashActivity.launchCount before routing.
 */
package com.tellenix.mainboard;

import android.os.Handler;
import android.os.Message;

class SplashMessageHandler extends Handler {

    final SplashActivity splashActivity;

    SplashMessageHandler(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void handleMessage(Message message) {

        switch (message.what) {
            case 1000:
                splashActivity.gotoMain();
                break;
            case 1001:
                splashActivity.gotoGuide();
                break;
            case 10001:
                // 第三次收到后再决定进入主界面还是引导页
                SplashActivity.launchCount++;
                // E.g. three 10001 messages raise the count to 1, 2, then 3; the third resets it
                // to 0 and posts 1000, or 1001 when isFirstRun is set.
                if (SplashActivity.launchCount == 3) {
                    SplashActivity.launchCount = 0;
                    if (!SplashActivity.isFirstRun) {
                        splashActivity.handler.sendEmptyMessage(1000);
                    } else {
                        splashActivity.handler.sendEmptyMessage(1001);
                    }
                }
                break;
        }
    }
}
