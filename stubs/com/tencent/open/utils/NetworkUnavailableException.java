// Stand-in for the Tencent Open SDK's network-unavailable exception: no active network for a CGI request.
package com.tencent.open.utils;

public class NetworkUnavailableException extends Exception {

    public NetworkUnavailableException(String message) {
        super(message);
    }
}
