/*
 * Sends HTTP GET and POST requests through one xUtils HttpUtils and loads bitmaps through three
 * levels: an LruCache in memory, JPEG files in the app cache directory, then a download on a
 * five-thread pool. String responses can also be kept as files named by the MD5 of the url, with
 * the cached copy delivered through the handler alongside the network result. The handler and
 * memoryCache are package-visible so BitmapDownloadTask, CacheAwareCallback and CacheFileReader
 * can use them.
 */
package com.tellenix.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.util.LruCache;

import com.lidroid.xutils.HttpUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//数据请求类,含网络加载图片，缓存文本，内存，一级缓存类。
public class DataRequester {

    private File cacheDir;
    LruCache memoryCache;
    private HttpUtils httpClient;
    Handler handler;
    private Context context;
    private ExecutorService executor;

    public DataRequester(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        httpClient = new HttpUtils();
        cacheDir = context.getCacheDir();
        final long maxMem = Runtime.getRuntime().maxMemory();
        // One eighth of the heap limit in bytes, matching BitmapMemoryCache's byte weights; e.g. a
        // 256 MB limit gives a 32 MB cache.
        int cacheSize = (int) (maxMem / 8);
        memoryCache = new BitmapMemoryCache(this, cacheSize);
        // Downloads beyond five wait in the pool's queue until a thread is free.
        executor = Executors.newFixedThreadPool(5);
    }

    private Bitmap readBitmapFromDisk(String url) {
        Bitmap bitmap = null;
        try {
            // The file name is the MD5 hex minus its first 10 characters, so 22 characters;
            // writeBitmapToDisk uses the same rule.
            String fileName = Md5Util.md5(url).substring(10);
            bitmap = BitmapFactory.decodeFile(new File(cacheDir.getAbsoluteFile(), fileName).getAbsolutePath());
            // When no file decodes, decodeFile returns null and this put throws, so the catch
            // yields a null result and loadBitmap goes to the network.
            memoryCache.put(url, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    void writeBitmapToDisk(String url, Bitmap bitmap) {
        try {
            String fileName = Md5Util.md5(url).substring(10);
            File file = new File(cacheDir.getAbsoluteFile(), fileName);
            FileOutputStream out = new FileOutputStream(file);
            // Saved as JPEG at quality 100, so any transparency is lost on reload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing if the file is absent; otherwise the read runs on a new thread and the text
     * arrives later through the handler.
     */
    private void readCacheFileAsync(String path, StringCallback listener) {
        File file = new File(context.getCacheDir(), path);
        if (file.exists()) {
            (new CacheFileReader(this, file, listener)).start();
        }

    }

    /**
     * Replaces the whole file with the value; errors are printed and dropped.
     */
    void writeStringToCache(String path, String value) {
        File file = new File(context.getCacheDir(), path);
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(file));
            out.write(value);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void fetchBitmapAsync(String url, BitmapCallback callback) {
        executor.execute(new BitmapDownloadTask(this, url, callback));
    }

    public com.lidroid.xutils.http.HttpHandler createRequest(String url, String path, com.lidroid.xutils.http.callback.RequestCallBack listener) {
        return new HttpUtils().download(url, path, true, true, listener);
    }

    /**
     * Memory and disk hits call back synchronously, and the disk read itself runs on the caller's
     * thread; only a miss on both goes to the pool, where the callback runs on a worker thread.
     */
    public void loadBitmap(String url, BitmapCallback callback) {
        Bitmap bitmap = (Bitmap) memoryCache.get(url);
        if (bitmap != null) {
            callback.onBitmapLoaded(bitmap);
        } else {
            bitmap = readBitmapFromDisk(url);
            if (bitmap != null) {
                callback.onBitmapLoaded(bitmap);
            } else {
                fetchBitmapAsync(url, callback);
            }
        }
    }

    /**
     * A null params map sends the url with no added query parameters.
     */
    public void getRequest(String url, HashMap<String, String> params, StringCallback listener) {
        com.lidroid.xutils.http.RequestParams requestParams = null;
        if (params != null) {
            requestParams = new com.lidroid.xutils.http.RequestParams();
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                requestParams.addQueryStringParameter(key, params.get(key));
            }
        }
        httpClient.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, url, requestParams, new GetCallback(this, listener));
    }

    public void getRequestWithCache(boolean hasCached, String url, HashMap<String, String> params, StringCallback listener) {
        com.lidroid.xutils.http.RequestParams requestParams = null;
        // Unlike the bitmap file names, the full 32-character MD5 is the cache file name here.
        String filename = Md5Util.md5(url);
        if (params != null) {
            requestParams = new com.lidroid.xutils.http.RequestParams();
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                requestParams.addQueryStringParameter(key, params.get(key));
            }
        }
        // With hasCached the listener can get both onCached and onResult, and no order between the
        // two is enforced; with false the cache file is neither read nor rewritten.
        if (hasCached) {
            readCacheFileAsync(filename, listener);
        }
        httpClient.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.GET, url, requestParams, new CacheAwareCallback(this, listener, hasCached, filename));
    }

    public void postRequest(String url, HashMap<String, String> params, StringCallback listener) {
        com.lidroid.xutils.http.RequestParams requestParams = null;
        if (params != null) {
            requestParams = new com.lidroid.xutils.http.RequestParams();
            Set<String> keySet = params.keySet();
            for (String key : keySet) {
                requestParams.addQueryStringParameter(key, params.get(key));
            }
        }
        httpClient.send(com.lidroid.xutils.http.client.HttpRequest.HttpMethod.POST, url, requestParams, new PostCallback(this, listener));
    }
}
