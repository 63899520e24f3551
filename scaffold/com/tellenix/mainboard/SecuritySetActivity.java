// Placeholder (GUIDE §2.8): replaced by issue 11.
package com.tellenix.mainboard;

import com.tellenix.ui.activity.BaseActivity;

public class SecuritySetActivity extends BaseActivity {
}
