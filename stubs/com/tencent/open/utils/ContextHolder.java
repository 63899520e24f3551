// Stand-in for the Tencent Open SDK's global context holder (named ContextHolder in com/tencent/open):
// Tencent.createInstance keeps the application context here.
package com.tencent.open.utils;

import android.content.Context;

public class ContextHolder {
    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
