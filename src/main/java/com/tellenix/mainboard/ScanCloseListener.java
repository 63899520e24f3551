/*
 * Back-button handler that finishes ScanActivity, closing the scan screen.
 */
package com.tellenix.mainboard;

import android.view.View;

/*
 * 监听返回按钮事件
 */
class ScanCloseListener implements View.OnClickListener {
    final ScanActivity scanActivity;

    ScanCloseListener(ScanActivity scanActivity) {
        this.scanActivity = scanActivity;
    }

    @Override
    public void onClick(View v) {
        scanActivity.finish();
    }
}
