// Placeholder (GUIDE §2.8): replaced by issue 6.
package com.tellenix.tools;

import android.content.Context;
import android.widget.TextView;

public class HtmlTextUtils {
	public static void setHtmlText(Context context, TextView textView, String html) {
	}
}
