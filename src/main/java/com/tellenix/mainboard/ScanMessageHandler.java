/*
 * Handles scan-login results: code 1 finishes ScanActivity, code 2 toasts the server text from
 * lastResultText, and code 3 toasts the fixed failure string. After either toast it calls onResume
 * on the activity directly.
 */
package com.tellenix.mainboard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tellenix.jijinxiaoshou.R;

/*
 * 手机扫描登录
 */
class ScanMessageHandler extends Handler {
    final ScanActivity scanActivity;

    ScanMessageHandler(ScanActivity scanActivity) {
        this.scanActivity = scanActivity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                scanActivity.finish();
                break;
            case 2:
            case 3:
                String msg = message.what == 2 ? scanActivity.lastResultText : scanActivity.getString(R.string.video_login_fail);
                Toast.makeText(scanActivity, msg, Toast.LENGTH_SHORT).show();
                scanActivity.onResume();
                break;
        }
    }
}
