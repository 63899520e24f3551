package com.tellenix.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the image at urls[0], caches it under the fixed key "myBitmap" and posts message 1 to
 * the host handler.
 */
class DownloadBitmapTask extends AsyncTask<String, Void, Void> {
    final SyncManager host;

    DownloadBitmapTask(SyncManager host) {
        super();
        this.host = host;
    }

    @Override
    protected Void doInBackground(String... urls) {
        String url = urls[0];
        // If this fails, nothing is cached and no message is sent.
        try (InputStream in = new URL(url).openStream()) {
            Bitmap bmp = BitmapFactory.decodeStream(in);
            host.saveCachedBitmap("myBitmap", bmp);
            host.handler.sendEmptyMessage(1);// 发送消息
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
