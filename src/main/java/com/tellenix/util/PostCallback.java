package com.tellenix.util;

class PostCallback extends com.lidroid.xutils.http.callback.RequestCallBack {
    final ImageLoader2 outer;
    final StringCallback listener;

    PostCallback(ImageLoader2 outer, StringCallback listener) {
        this.outer = outer;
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
