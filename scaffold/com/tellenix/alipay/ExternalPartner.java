// Placeholder (GUIDE §2.8): replaced by issue 12.
package com.tellenix.alipay;

import android.app.Activity;

public class ExternalPartner extends Activity {
}
