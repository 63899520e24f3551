/*
 * Queries prizes that have not been exchanged yet. Caller-supplied parameters are merged into the
 * login parameters and sent as a GET request, and the JSON reply goes to the callback. Missing
 * login parameters give error -5, and a failed request gives error -2.
 */
package com.tencent.open;

import android.content.Context;
import android.os.Bundle;

import com.tencent.open.log.Logger;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.RequestCallback;
import com.tencent.tauth.RequestError;

import org.json.JSONObject;

/**
 * 查询未兑换的奖励
 */
class QueryUnexchangePrizeTask implements Runnable {
    final GameAppOperation api;
    final RequestCallback listener;
    /**
     * Extra query keys supplied by the caller. Their contents are not checked here.
     */
    final Bundle params;
    final Context context;

    QueryUnexchangePrizeTask(GameAppOperation operation, RequestCallback callback, Bundle params, Context context) {
        super();
        this.api = operation;
        this.listener = callback;
        this.params = params;
        this.context = context;
    }

    @Override
    public void run() {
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

        // putAll runs after the login parameters are already in the bundle, so a caller entry with
        // the same key as a login parameter replaces the login value.
        bundle.putAll(this.params);
        JSONObject json = null;
        try
        {
            json =
                HttpUtils.request(this.api.token,
                    this.context, "https://fusion.qq.com/cgi-bin/prize_sharing/query_unexchange_prize.cgi",
                    bundle, "GET");
        } catch (Exception e) {
            Logger.logException(
                "openSDK_LOG.GameAppOperation", "Exception occur in queryUnexchangePrize", e);

            this.listener.onError(
                new RequestError(-2,
                    "网络连接异常，请检查后重试!", e.getMessage())
            );

            return;
        }

        this.listener.onComplete(json);
    }
}
