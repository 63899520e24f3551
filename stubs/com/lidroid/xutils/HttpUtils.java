// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils): plain HTTP requests and file downloads over
// HttpURLConnection on a background thread, results delivered on the main thread.
package com.lidroid.xutils;

import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

public class HttpUtils {

    /** Requests the url (with the params' query string) and hands the body, as a String, to the callback. */
    public HttpHandler send(HttpRequest.HttpMethod method, String url, RequestParams params, RequestCallBack callBack) {
        return start(new HttpHandler(method, url, params, null, false, false, callBack));
    }

    /**
     * Downloads the url into the target file and hands the File to the callback. autoResume continues a partial
     * file with a Range request; autoRename renames the file to the name of the Content-Disposition header.
     */
    public HttpHandler download(String url, String target, boolean autoResume, boolean autoRename, RequestCallBack callBack) {
        return start(new HttpHandler(HttpRequest.HttpMethod.GET, url, null, target, autoResume, autoRename, callBack));
    }

    private static HttpHandler start(HttpHandler handler) {
        new Thread(handler, "xUtils-http").start();
        return handler;
    }
}
