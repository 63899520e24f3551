/*
 * Full-screen browser activity that loads the URL passed in the "url" intent extra. onCreate
 * inflates the layout, registers with CustomApplication, wires the back button and calls
 * initWebView. initWebView sets up the settings and the chrome, page and download clients before
 * loading the page. The WebView is paused, resumed and destroyed along with the activity, and the
 * back key steps through its history first.
 */
package com.tellenix.exam;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;

public class WebViewBrowser extends Activity {

	WebView webView;
	private ImageButton backButton;
	ValueCallback filePathCallback;
	private ValueCallback uploadCallback;
	final static int FILE_CHOOSER_REQUEST_CODE = 1;
	private View rootView;

	protected void initWebView() {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setVisibility(View.VISIBLE);
		webView.setWebChromeClient(new BrowserChromeClient(this));
		webView.setWebViewClient(new BrowserWebViewClient(this));
		webView.setDownloadListener(new BrowserDownloadListener(this));
		webView.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	public void finish() {
		((ViewGroup) getWindow().getDecorView()).removeAllViews();
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only the file chooser request is handled. A cancelled pick or an empty intent delivers
		// null, so the page learns that no file was chosen.
		if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
			if (null == filePathCallback) {
				return;
			}

			Uri result = null;
			if (null != intent && Activity.RESULT_OK == resultCode) {
				result = intent.getData();
			}
			filePathCallback.onReceiveValue(result);
			// The callback is cleared after one delivery so that a later result does not reach a
			// stale callback.
			filePathCallback = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because Android rejects window features requested
		// after the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		rootView = getLayoutInflater().inflate(
				R.layout.webview_browserlayout, null);
		setContentView(rootView);
		CustomApplication.getInstance().addActivity(this);
		webView = (WebView) findViewById(R.id.webviewbro);
		webView.getSettings().setBuiltInZoomControls(true);
		TextView topicTitle = (TextView) findViewById(R.id.app_title);
		topicTitle.setText("");
		backButton = (ImageButton) findViewById(R.id.back_button);
		backButton.setOnClickListener(new WebBackClickListener(this));
		initWebView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is hidden and destroyed after super.onDestroy, and it must not be used after
		// this point.
		webView.setVisibility(View.GONE);
		webView.destroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the page history while there is any; only on the first page does the
		// key fall through to the default handling, which closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
	}

}
