/*
 * Exchanges a share for its prize by reading the login parameters from the operation, adding the
 * share id and the device IMEI, sending a GET request through HttpUtils and passing the JSON reply
 * to the callback. If there are no login parameters, it reports error -5 before any request. Any
 * exception during the request is reported as error -2.
 */
package com.tencent.open;

import android.content.Context;
import android.os.Bundle;

import com.tencent.open.device.DeviceInfo;
import com.tencent.open.log.Logger;
import com.tencent.open.utils.ContextHolder;
import com.tencent.open.utils.HttpUtils;
import com.tencent.tauth.RequestCallback;
import com.tencent.tauth.RequestError;

import org.json.JSONObject;

/**
 * 兑换奖励
 */
class ExchangePrizeTask implements Runnable {
    final GameAppOperation api;
    final RequestCallback listener;
    /**
     * Read only through toString when the request is built, so its content at the time run
     * executes is what gets sent.
     */
    final StringBuffer shareId;
    final Context context;

    ExchangePrizeTask(GameAppOperation operation, RequestCallback callback, StringBuffer shareId, Context context) {
        super();
        this.api = operation;
        this.listener = callback;
        this.shareId = shareId;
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

        bundle.putString("shareid", this.shareId.toString());
        // The IMEI is read with the context held by ContextHolder, not with this task's context
        // field.
        bundle.putString("imei", DeviceInfo.getImei(ContextHolder.getContext()));

        JSONObject json = null;
        try
        {
            json =
                HttpUtils.request(this.api.token,
                    this.context, "https://fusion.qq.com/cgi-bin/prize_sharing/exchange_prize.cgi",
                    bundle, "GET");
        } catch (Exception e)
        {
            Logger.logException("openSDK_LOG.GameAppOperation",
                "Exception occur in exchangePrize", e);

            // Every exception, whatever its cause, is reported with the same code -2, with the
            // exception message as the detail.
            this.listener.onError(
                new RequestError(-2,
                    "网络连接异常，请检查后重试!", e.getMessage())
            );

            return;
        }

        this.listener.onComplete(json);
    }
}
