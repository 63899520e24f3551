/*
 * Has SplashActivity extract its bundled resources and logs completion. Only after
 * extractResources returns does it read the database version into ExamUtil.serverResourceVersion.
 */
package com.tellenix.mainboard;

import android.util.Log;

import com.tellenix.data.ExamDatabase;
import com.tellenix.exam.ExamUtil;

//解压资源并读取数据库版本
class ResourceUnzipRunnable implements Runnable {

    final SplashActivity splashActivity;

    ResourceUnzipRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        splashActivity.extractResources();
        Log.i("initResource", "解压成功");
        ExamUtil.serverResourceVersion = ExamDatabase
                .getDataBaseVersion(splashActivity.getApplicationContext());
    }
}
