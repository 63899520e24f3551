/*
 * Callback for DataRequester.postRequest: it forwards the result, cast to String, to onResult, or
 * the failure to onError, and writes no cache.
 */
package com.tellenix.util;

class PostCallback extends com.lidroid.xutils.http.callback.RequestCallBack {
    final DataRequester requester;
    final StringCallback listener;

    PostCallback(DataRequester requester, StringCallback listener) {
        this.requester = requester;
        this.listener = listener;
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException ex, String errorMsg) {
        listener.onError(ex, errorMsg);
    }


    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo stringResponseInfo) {
        listener.onResult((String) stringResponseInfo.result);
    }
}
