// Stand-in for the Tencent Open SDK's GameAppOperation (QQ prize sharing), whose tasks are in com/tencent/open:
// they need the login parameters of a QQ session, and the stand-in has no QQ sign-in, so there never is one
// and each task reports "please login first" through its callback.
package com.tencent.open;

import android.os.Bundle;

import com.tencent.tauth.Tencent;

public class GameAppOperation {
    final Tencent token;

    public GameAppOperation(Tencent token) {
        this.token = token;
    }

    /** The access token, open id and app id of the signed-in QQ user; null when nobody is signed in. */
    Bundle getLoginParams() {
        return null;
    }
}
