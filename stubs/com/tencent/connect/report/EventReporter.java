// Stand-in for the Tencent Open SDK's event report class (named EventReporter in com/tencent/open): there is no
// Tencent statistics server here, so a report is written to the Android log.
package com.tencent.connect.report;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.open.log.Logger;
import com.tencent.tauth.Tencent;

public class EventReporter {

    public static void report(Context context, Tencent token, String eventId, String[] ids) {
        Logger.info("openSDK_LOG.EventReporter", eventId + ": " + TextUtils.join(",", ids));
    }
}
