/*
 * Renders question text as HTML in a TextView, loading inline images from the question bank's
 * picture folder.
 */
package com.tellenix.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.tellenix.exam.ExamUtil;

/**
 * 以HTML显示题目、选项和解析；图片取自题库的 Resource/Picture/ 目录
 */
public class HtmlTextUtils {
	public static void setHtmlText(Context context, TextView textView, String html) {
		// Plain newlines would collapse in HTML, so they are turned into line breaks first.
		textView.setText(Html.fromHtml(html.replace("\n", "<br>"), new Html.ImageGetter() {
			public Drawable getDrawable(String source) {
				Drawable drawable = Drawable.createFromPath(ExamUtil.currentStoragePath + "Resource/Picture/" + source);
				if (drawable != null) {
					// Without bounds the drawable would have no size; a missing file leaves it
					// null.
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				}
				return drawable;
			}
		}, null));
	}
}
