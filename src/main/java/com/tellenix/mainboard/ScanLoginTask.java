/*
 * Completes a scan login in the background and posts the outcome to ScanActivity's handler. It
 * appends the saved account's phone id and user name to the scanned URL and fetches a JSON map. A
 * "ret" of "1" posts code 1. Any other ret stores the "msg" text in lastResultText and posts code
 * 2. Exceptions post code 3.
 */
package com.tellenix.mainboard;

import android.os.AsyncTask;
import android.os.Message;

import com.tellenix.account.model.UserAccount;
import com.tellenix.util.LogUtil;

import java.util.Map;

/**
 * 异步处理手机扫描登录
 */
class ScanLoginTask extends AsyncTask<String, Void, Void> {
    final ScanActivity scanActivity;

    ScanLoginTask(ScanActivity scanActivity) {
        this.scanActivity = scanActivity;
    }

    @Override
    protected Void doInBackground(String... params) {
        try {
            UserAccount account = UserAccount.getInstance().load(scanActivity);
            // params[0] is the scanned URL and must already carry a query, because the added
            // fields begin with '&'.
            String url = params[0] + "&phoneid=" + account.phoneId + "&username=" + account.userName;
            Map<String, String> result = ScanActivity.restTemplate.getForObject(url, Map.class);
            if (result != null) {
                // A missing "ret" key throws here and ends in code 3.
                if (result.get("ret").compareTo("1") == 0) {
                    Message msg = Message.obtain();
                    msg.what = 1;
                    scanActivity.handler.sendMessage(msg);
                } else {
                    scanActivity.lastResultText = result.get("msg");
                    Message msg = Message.obtain();
                    msg.what = 2;
                    scanActivity.handler.sendMessage(msg);
                }
            }
            LogUtil.logInfo("ScanVideoLoginTask", result.toString());
        } catch (Exception e) {
            Message msg = Message.obtain();
            msg.what = 3;
            scanActivity.handler.sendMessage(msg);
            e.printStackTrace();
        }
        return null;
    }
}
