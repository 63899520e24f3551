// Stand-in for the Tencent Open SDK's HTTP status exception: a CGI answered with an error status.
package com.tencent.open.utils;

public class HttpStatusException extends Exception {

    public HttpStatusException(String message) {
        super(message);
    }
}
