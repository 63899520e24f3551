/*
 * Routes every failure callback of RequestListener into one abstract handleError, so a subclass
 * only has to supply onComplete and handleError. Each of the eight exception-specific methods
 * forwards its exception unchanged.
 */
package com.tencent.open;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import com.tencent.open.utils.HttpStatusException;
import com.tencent.open.utils.NetworkUnavailableException;
import com.tencent.tauth.RequestListener;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

abstract class BaseRequestListener implements RequestListener
{
    /**
     * Kept for subclasses; nothing in this class reads it.
     */
    final LocationApi owner;

    BaseRequestListener(LocationApi locationApi) {
        this.owner = locationApi;
    }

    @Override
    public void onHttpStatusException(HttpStatusException e)
    {
        handleError(e);
    }

    @Override
    public void onNetworkUnavailableException(NetworkUnavailableException e)
    {
        handleError(e);
    }

    @Override
    public void onIOException(IOException e)
    {
        handleError(e);
    }

    @Override
    public void onUnknownException(Exception e)
    {
        handleError(e);
    }

    @Override
    public void onMalformedURLException(MalformedURLException e)
    {
        handleError(e);
    }

    @Override
    public void onSocketTimeoutException(SocketTimeoutException e)
    {
        handleError(e);
    }

    @Override
    public void onConnectTimeoutException(org.apache.http.conn.ConnectTimeoutException e)
    {
        handleError(e);
    }

    @Override
    public void onJSONException(JSONException e)
    {
        handleError(e);
    }

    /**
     * Receives the exception from any of the eight failure callbacks. The kind of failure is not
     * passed separately, so a subclass that needs it must test the exception with instanceof.
     */
    protected abstract void handleError(Exception e);
}
