// Stand-in for the Tencent Open SDK's LocationApi (QQ "nearby"), whose tasks are in com/tencent/open: the QQ
// session, a locator that finds the device's last known position, and the handler the results go to.
package com.tencent.open;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;

import com.tencent.tauth.Tencent;

public class LocationApi {
    final Tencent token;
    final Locator locator;
    final Handler handler;

    public LocationApi(Tencent token, Context context, Handler handler) {
        this.token = token;
        this.locator = new Locator(context);
        this.handler = handler;
    }

    static class Locator {
        private final Context context;

        Locator(Context context) {
            this.context = context;
        }

        boolean locate() {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            try {
                for (String provider : manager.getProviders(true)) {
                    if (manager.getLastKnownLocation(provider) != null) {
                        return true;
                    }
                }
            } catch (SecurityException e) {
                // no location permission: not located
            }
            return false;
        }
    }
}
