/*
 * SMS verification callback for registration. A successful code-submission event starts
 * RegisterUserThread, and other successful events are ignored. On failure it sets
 * RegisterActivity.lastError and posts code 3 to the activity's handler. It prefers the "detail"
 * text parsed from the error's JSON message and otherwise uses a generic network-error text.
 */
package com.tellenix.mainboard;

import android.text.TextUtils;

import cn.smssdk.EventHandler;
import cn.smssdk.utils.SMSLog;

import org.json.JSONObject;

/**
 * 短信验证回调间接类
 */
class RegisterSmsEventHandler extends EventHandler {

    final RegisterActivity registerActivity;

    RegisterSmsEventHandler(RegisterActivity registerActivity) {
        this.registerActivity = registerActivity;
    }

    @Override
    public void afterEvent(int event, int result, Object data) {
        if (result == -1) { // 验证成功
            if (event == 3) { // 提交验证码
                // 验证手机号码成功，发送请求，注册用户
                new RegisterUserThread(registerActivity).start();
            }
        } else {// 验证失败：优先提示返回的错误描述，否则提示网络异常
            try {
                ((Throwable) data).printStackTrace();
                Throwable throwable = (Throwable) data;
                String message = throwable.getMessage();
                // If data is not a Throwable, its message is not JSON, or detail is empty, control
                // falls through to the generic message below.
                JSONObject jsonObject = new JSONObject(message);
                String des = jsonObject.optString("detail");// 错误描述
                if (!TextUtils.isEmpty(des)) {
                    RegisterActivity.lastError = des;
                    registerActivity.handler.sendEmptyMessage(3);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                SMSLog.getInstance().w(e);
            }
            RegisterActivity.lastError = "网络异常，请稍后重试";
            registerActivity.handler.sendEmptyMessage(3);
        }
    }
}
