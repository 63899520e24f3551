// Stand-in for xUtils 2 (com.lidroid.xutils.http.ResponseInfo): the result of a request
// (the body String for HttpUtils.send, the File for HttpUtils.download).
package com.lidroid.xutils.http;

public class ResponseInfo {
    public final Object result;

    ResponseInfo(Object result) {
        this.result = result;
    }
}
