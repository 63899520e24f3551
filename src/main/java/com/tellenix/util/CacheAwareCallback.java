package com.tellenix.util;

class CacheAwareCallback extends com.a.a.e.a.d {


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
    public void a(com.a.a.d.c_2 ex, String errorMsg) {
        listener.onError(ex, errorMsg);
    }

    @Override
    public void a(com.a.a.e.h stringResponseInfo) {
        listener.onResult((String) stringResponseInfo.a);
        if (useCache) {
            outer.writeStringToCache(cacheKey, (String) stringResponseInfo.a);
        }
    }
}
