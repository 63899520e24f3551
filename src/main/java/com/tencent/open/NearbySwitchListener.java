/*
 * Passes the result of a nearby-switch request on to an optional callback and logs the
 * elapsed-realtime clock when the request completes.
 */
package com.tencent.open;

import android.os.SystemClock;

import com.tencent.open.log.Logger;
import com.tencent.tauth.RequestCallback;
import com.tencent.tauth.RequestError;

import org.json.JSONObject;

class NearbySwitchListener extends BaseRequestListener {
    final LocationApi locationApi;
    /**
     * May be null. Both paths check it, and in that case the result or error is dropped.
     */
    private RequestCallback listener;

    public NearbySwitchListener(LocationApi locationApi, RequestCallback listener) {
        super(locationApi);
        this.locationApi = locationApi;
        this.listener = listener;
    }

    @Override
    public void onComplete(JSONObject jsonobject) {
        if (this.listener != null) {
            this.listener.onComplete(jsonobject);
        }

        Logger.info("openSDK_LOG.LocationApi", "TaskRequestListener onComplete GetNearbySwitchEnd:" + SystemClock.elapsedRealtime());
    }

    @Override
    protected void handleError(Exception e) {
        if (this.listener != null) {
            // Every kind of exception maps to code 100, with the exception message and a null
            // detail.
            this.listener.onError(new RequestError(100, e.getMessage(), null));
        }
    }
}
