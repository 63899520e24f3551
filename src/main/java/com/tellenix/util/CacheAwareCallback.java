/*
 * Network callback for DataRequester.getRequestWithCache: it passes the body or the error to the
 * StringCallback and, when useCache is set, saves the body to the cache file named by cacheKey.
 */
package com.tellenix.util;

class CacheAwareCallback extends com.lidroid.xutils.http.callback.RequestCallBack {


    final DataRequester requester;
    final StringCallback listener;
    final boolean useCache;
    final String cacheKey;

    CacheAwareCallback(DataRequester requester, StringCallback listener, boolean useCache, String cacheKey) {
        this.requester = requester;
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
        // The listener gets onResult before the write, so the file holds this body only after the
        // listener returns.
        if (useCache) {
            requester.writeStringToCache(cacheKey, (String) stringResponseInfo.result);
        }
    }
}
