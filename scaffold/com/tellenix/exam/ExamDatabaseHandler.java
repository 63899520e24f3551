// Placeholder (GUIDE §2.8): replaced by issue 7.
package com.tellenix.exam;

import android.os.Handler;

class ExamDatabaseHandler extends Handler {
	ExamDatabaseHandler(ExamDatabaseActivity activity) {
	}
}
