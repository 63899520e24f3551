package com.tellenix.util;

class GetCallback extends com.a.a.e.a.d {
    final ImageLoader2 outer;
    final StringCallback listener;

    GetCallback(ImageLoader2 outer, StringCallback listener) {
        this.outer = outer;
        this.listener = listener;
    }

    @Override
    public void a(com.a.a.d.c_2 ex, String errorMsg) {
        listener.onError(ex, errorMsg);
    }

    @Override
    public void a(com.a.a.e.h stringResponseInfo) {
        listener.onResult((String) stringResponseInfo.a);
    }
}
