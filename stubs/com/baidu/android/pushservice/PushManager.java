// Stand-in for the Baidu Cloud Push SDK (com.baidu.android.pushservice.PushManager): there is no push service
// to bind to here, so starting push work with an API key does nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {

    public static void startWork(Context context, int loginType, String apiKey) {
    }
}
