// Placeholder (GUIDE §2.8): replaced by issue 8.
package com.tellenix.exam;

import android.app.Activity;
import android.os.Handler;

import com.tellenix.tools.ExamInfo;

public class PreviousListActivity extends Activity {
	ExamInfo selectedInfo;
	int selectedIndex;
	Handler handler;
	int mode;
}
