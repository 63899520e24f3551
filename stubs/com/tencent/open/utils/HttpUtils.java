// Stand-in for the Tencent Open SDK's HttpUtils.request: sends the params to a CGI as the query of the method's
// request and returns its JSON reply.
package com.tencent.open.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.tauth.Tencent;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    public static JSONObject request(Tencent token, Context context, String url, Bundle params, String method)
            throws Exception {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            throw new NetworkUnavailableException("network unavailable");
        }
        StringBuilder query = new StringBuilder();
        for (String key : params.keySet()) {
            query.append(query.length() == 0 ? "" : "&").append(Uri.encode(key)).append('=')
                    .append(Uri.encode(String.valueOf(params.get(key))));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url + "?" + query).openConnection();
        try {
            connection.setRequestMethod(method);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new HttpStatusException("http status code error:" + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8"));
        } finally {
            connection.disconnect();
        }
    }
}
