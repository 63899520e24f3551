// Stand-in for the Tencent Open SDK's IRequestListener (named RequestListener in com/tencent/open): a reply or the
// kind of exception an asynchronous request ended with.
package com.tencent.tauth;

import com.tencent.open.utils.HttpStatusException;
import com.tencent.open.utils.NetworkUnavailableException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

public interface RequestListener {

    void onComplete(JSONObject response);

    void onHttpStatusException(HttpStatusException e);

    void onNetworkUnavailableException(NetworkUnavailableException e);

    void onIOException(IOException e);

    void onUnknownException(Exception e);

    void onMalformedURLException(MalformedURLException e);

    void onSocketTimeoutException(SocketTimeoutException e);

    void onConnectTimeoutException(ConnectTimeoutException e);

    void onJSONException(JSONException e);
}
