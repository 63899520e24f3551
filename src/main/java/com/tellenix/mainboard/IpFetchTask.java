/*
 * Background task that fetches a JSON map over HTTP with SplashActivity's shared RestTemplate and
 * stores its "p" entry in ExamUtil.serverIp. That field is the address the socket threads connect
 * to. Errors are only printed, serverIp keeps its old value, and the task returns the map or null.
 */
package com.tellenix.mainboard;

import android.os.AsyncTask;

import com.tellenix.exam.ExamUtil;
import com.tellenix.util.LogUtil;

import java.util.Map;

// 使用异步线程，联网获取服务器IP
class IpFetchTask extends AsyncTask<Void, Void, Map> {
    final SplashActivity splashActivity;

    IpFetchTask(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    protected Map doInBackground(Void... args) {
        Map<String, String> result = null;
        try {
            String url = "http://www.exam-site.example/showp.htm";
            result = SplashActivity.restTemplate.getForObject(url, Map.class);
            LogUtil.logInfo("GetIpTask", result.toString());
            if (result != null) {
                ExamUtil.serverIp = result.get("p");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
