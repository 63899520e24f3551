// Stand-in for the bokecc (CC video) SDK's HttpUtil: the log level of the SDK's requests, and the address of a
// video on the CC video service (a host of the stand-in server).
package com.bokecc.sdk.mobile.util;

import android.net.Uri;
import android.util.Log;

public class HttpUtil {

    public enum HttpLogLevel { GENERAL, DETAIL }

    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.GENERAL;

    public static String videoUrl(String videoId, String userId) {
        String url = "http://www.course-site.example/video/file/" + Uri.encode(videoId) + ".mp4?userid=" + Uri.encode(userId);
        if (LOG_LEVEL == HttpLogLevel.DETAIL) {
            Log.d("bokecc", url);
        }
        return url;
    }
}
