/*
 * Downloads one image over HTTP GET for DataRequester, hands it to the callback, then stores it in
 * the requester's memory and disk caches under the url.
 */
package com.tellenix.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class BitmapDownloadTask implements Runnable {

	private BitmapCallback callback;
	private String url;
	final DataRequester requester;

	public BitmapDownloadTask(DataRequester requester, String url, BitmapCallback callback) {
		this.requester = requester;
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void run() {
		try {
			URL targetUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) targetUrl.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			// Other statuses and any exception end the task with no callback, and the callback
			// runs on this pool thread rather than through the handler.
			if (conn.getResponseCode() == 200) {
				InputStream in = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				callback.onBitmapLoaded(bitmap);
				in.close();
				requester.memoryCache.put(url, bitmap);
				requester.writeBitmapToDisk(url, bitmap);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
