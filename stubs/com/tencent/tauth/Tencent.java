// Stand-in for the Tencent QQ SDK's Tencent (com.tencent.tauth.Tencent): shareToQQ(...) shares to QQ,
// releaseResource() releases. There is no QQ app or QQ sign-in here: the share is handed to
// the system's send chooser, and its activity result is reported to the listener by onActivityResultData.
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.open.utils.ContextHolder;

public class Tencent {
    public static final int REQUEST_SHARE = 5001;

    public static Tencent createInstance(String appId, Context context) {
        ContextHolder.setContext(context.getApplicationContext());
        return new Tencent();
    }

    /** Shares the page of params (targetUrl, title, summary, appName). */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, params.getString("title"))
                .putExtra(Intent.EXTRA_TEXT, params.getString("summary") + " " + params.getString("targetUrl"));
        try {
            activity.startActivityForResult(Intent.createChooser(send, params.getString("appName")), REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            listener.onError(new UiError(-1, "分享失败", e.getMessage()));
        }
    }

    /** Releases the instance: the stand-in holds nothing. */
    public void releaseResource() {
    }

    public static void onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_SHARE) {
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data);
        } else {
            listener.onCancel();
        }
    }
}
