// Placeholder (GUIDE §2.8): replaced by issue 9.
package com.tellenix.exam;

import android.app.Activity;
import android.widget.ListView;

import com.tellenix.tools.LoadingDialogHelper;

import java.util.ArrayList;

public class LearningProcess extends Activity {
	LoadingDialogHelper loadingDialog;
	ListView chapterList;

	ArrayList loadChapterData() {
		return null;
	}
}
