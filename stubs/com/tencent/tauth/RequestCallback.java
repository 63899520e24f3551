// Stand-in for the Tencent Open SDK's request listener (named RequestCallback in com/tencent/open): a CGI reply or an error.
package com.tencent.tauth;

import org.json.JSONObject;

public interface RequestCallback {

    void onComplete(JSONObject response);

    void onError(RequestError error);
}
