// Stand-in for xUtils 2 (com.lidroid.xutils.http.RequestParams): query-string parameters of a request.
package com.lidroid.xutils.http;

import android.net.Uri;

public class RequestParams {
    private final StringBuilder query = new StringBuilder();

    public void addQueryStringParameter(String name, String value) {
        query.append(query.length() == 0 ? "" : "&").append(Uri.encode(name)).append('=').append(Uri.encode(value));
    }

    String appendTo(String url) {
        return query.length() == 0 ? url : url + (url.indexOf('?') < 0 ? "?" : "&") + query;
    }
}
