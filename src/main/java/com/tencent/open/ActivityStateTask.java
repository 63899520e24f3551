/*
 * Queries the state of one activity by reading the login parameters from the operation, adding the
 * activity id, sending a GET request through HttpUtils and handing the JSON reply to the callback.
 * If there are no login parameters, it reports error -5 and sends nothing. If the request throws,
 * it reports error -6. In either case onComplete is skipped.
 */
package com.tencent.open;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.open.log.Logger;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.RequestCallback;
import com.tencent.tauth.RequestError;

import org.json.JSONObject;

/**
 * 查询活动状态
 */
class ActivityStateTask implements Runnable
{
    final GameAppOperation api;
    final RequestCallback listener;
    final String activityId;
    final Activity activity;

    ActivityStateTask(GameAppOperation operation, RequestCallback callback, String activityId, Activity activity) {
        super();
        this.api = operation;
        this.listener = callback;
        this.activityId = activityId;
        this.activity = activity;
    }

    @Override
    public void run() {
        // A null bundle is treated as not logged in, and the check below stops the task there.
        Bundle bundle = this.api.getLoginParams();
        if (bundle == null)
        {
            Logger.error("openSDK_LOG.GameAppOperation",
                "accesstoken or openid or appid is null, please login first!");

            this.listener.onError(new RequestError(-5,
                "传入参数有误!",
                "accesstoken or openid or appid is null, please login first!"));
            return;
        }

        // The id goes into the same bundle that carries the login parameters, so it is sent as a
        // query parameter next to them.
        bundle.putString("activityid", this.activityId);

        JSONObject json = null;
        try
        {
            // The application context is passed here, not the activity itself.
            json =
                HttpUtils.request(this.api.token,
                    this.activity.getApplicationContext(), "https://fusion.qq.com/cgi-bin/prize_sharing/get_activity_state.cgi",
                    bundle, "GET");
        }
        catch (Exception e)
        {
            Logger.logException("openSDK_LOG.GameAppOperation",
                "Exception occur in make_share_url", e);

            this.listener.onError(
                new RequestError(-6, "Exception occur in make_share_url", e.getMessage())
            );

            return;
        }

        this.listener.onComplete(json);
    }
}
