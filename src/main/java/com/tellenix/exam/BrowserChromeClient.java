package com.tellenix.exam;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页选择文件：打开文件选择（请求码1），选中的文件由 onActivityResult 经 filePathCallback 交回网页
 */
class BrowserChromeClient extends WebChromeClient {
	final WebViewBrowser activity;

	BrowserChromeClient(WebViewBrowser activity) {
		this.activity = activity;
	}

	@Override
	public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
		// Adapts the array callback to the single-Uri filePathCallback used by onActivityResult. A
		// null Uri reaches the page as null.
		activity.filePathCallback = (ValueCallback<Uri>) uri -> callback.onReceiveValue(uri == null ? null : new Uri[] { uri });
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		activity.startActivityForResult(intent, WebViewBrowser.FILE_CHOOSER_REQUEST_CODE);
		// Returning true tells the WebView the chooser is handled here and the callback will be
		// answered.
		return true;
	}
}
