// Placeholder (GUIDE §2.8): replaced by issue 15.
package com.tellenix.component.popup;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

public class ExamPopupWindow extends PopupWindow {
	public ExamPopupWindow(Activity activity, View.OnClickListener listener) {
	}
}
