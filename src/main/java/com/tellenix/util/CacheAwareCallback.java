package com.tellenix.util;

class CacheAwareCallback extends com.lidroid.xutils.http.callback.RequestCallBack {


    final ImageLoader2 outer;
    final StringCallback listener;
    final boolean useCache;
    final String cacheKey;

    CacheAwareCallback(ImageLoader2 outer, StringCallback listener, boolean useCache, String cacheKey) {
        this.outer = outer;
        this.listener = listener;
        this.useCache = useCache;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onFailure(com.lidroid.xutils.exception.HttpException ex, String errorMsg) {
        listener.onError(ex, errorMsg);
    }

    @Override
    public void onSuccess(com.lidroid.xutils.http.ResponseInfo stringResponseInfo) {
        listener.onResult((String) stringResponseInfo.result);
        if (useCache) {
            outer.writeStringToCache(cacheKey, (String) stringResponseInfo.result);
        }
    }
}
