// Placeholder (GUIDE §2.8): replaced by issue 8.
package com.tellenix.exam;

import android.app.Activity;
import android.os.Handler;

import com.tellenix.tools.ExamInfo;
import com.tellenix.tools.PullToRefreshListView;

import java.net.Socket;

public class PreviousListActivity_old extends Activity {
	ExamInfo selectedInfo;
	int selectedIndex;
	Socket socket;
	Handler handler;
	int mode;
	PullToRefreshListView listAdapter;
	String[] paperNames;
}
