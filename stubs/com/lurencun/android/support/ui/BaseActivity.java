// Stand-in for the lurencun android-support library's BaseActivity: its subclass here uses only Activity's members.
package com.lurencun.android.support.ui;

import android.app.Activity;

public class BaseActivity extends Activity {
}
