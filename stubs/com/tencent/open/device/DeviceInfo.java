// Stand-in for the Tencent Open SDK's device-info helper (named DeviceInfo in com/tencent/open).
package com.tencent.open.device;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceInfo {

    /** The device id, or null where it may not be read. */
    public static String getImei(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }
}
