// Stand-in for the Tencent Open SDK's UiError as com/tencent/open names it (RequestError): why a request failed.
package com.tencent.tauth;

public class RequestError {
    public final int errorCode;
    public final String errorMessage;
    public final String errorDetail;

    public RequestError(int errorCode, String errorMessage, String errorDetail) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.errorDetail = errorDetail;
    }
}
