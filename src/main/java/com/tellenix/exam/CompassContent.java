/*
 * Shows a guide page in a WebView, chosen by the "Title" extra. For four guide sections and "注册",
 * it adds ".html" to the "url" extra. It prefers a copy under ExamUtil.currentStoragePath plus
 * "Resource/assets/" and falls back to the bundled asset of the same relative path. For "软件解绑定",
 * "系列产品" and "个人中心" it enables JavaScript and related settings, attaches the chrome, page and
 * download handlers, and loads the raw "url" extra. The back key walks web history before closing
 * with RESULT_OK. File chooser results reach the page through filePathCallback.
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

import com.tellenix.jijinxiaoshou.R;

import java.io.File;

/**
 * 按标题加载指南内容网页的页面
 */
public class CompassContent extends Activity {

	private ImageButton backButton;
	private TextView titleView;
	private WebView webView;
	
	/**
	 * Clears every view from the decor view before the normal finish.
	 */
	public void finish() 
	{
		ViewGroup contentView = (ViewGroup) this.getWindow().getDecorView();
		contentView.removeAllViews();
		super.finish();
	}
	/**
	 * Pending file chooser callback. It is set to null after one result is delivered, so each
	 * request is answered once.
	 */
	ValueCallback filePathCallback;
	static final int REQUEST_FILE_CHOOSER = 1;
	private ValueCallback uploadCallback;
	
    protected void onActivityResult(final int requestCode, final int resultCode,
    	    final Intent data) {
    	    super.onActivityResult(requestCode, resultCode, data);
    	    // Results for other request codes, or when no callback is waiting, are ignored.
    	    if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
			    return;
			}
			
			// A cancelled chooser, or one that returns no data, delivers null. For example,
			// RESULT_CANCELED gives null even when data is present.
			Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
			
			filePathCallback.onReceiveValue(result);
			filePathCallback = null;
			return;
    }

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exam_compass_content);
		
		titleView = (TextView)findViewById(R.id.app_title);
		// The "Title" extra is required, because every branch below calls compareTo on it.
		String title = getIntent().getStringExtra("Title");
		String itemTitle = getIntent().getStringExtra("Item");
		titleView.setText(itemTitle);
		backButton = (ImageButton)findViewById(R.id.back_button);
		backButton.setOnClickListener(new CompassContentCloseListener(this));
		webView = (WebView)findViewById(R.id.webViewOutline);
		webView.getSettings().setBuiltInZoomControls(true);
		// An extra "ch1" becomes "ch1.html". The branches below that load downloaded or bundled
		// pages use this value.
		String url = getIntent().getStringExtra("url") + ".html";
		
		if (title.compareTo("考试大纲") == 0)
		{
			String fileName = ExamUtil.currentStoragePath+"Resource/assets/kaoshidagang/" + url;
			if (!new File(fileName).exists())
			{
				fileName = "file:///android_asset/kaoshidagang/" + url;
			}
			else fileName = "file://" + fileName;
			webView.loadUrl(fileName);
		}
		if (title.compareTo("考试经验") == 0)
		{
			String fileName = ExamUtil.currentStoragePath+"Resource/assets/kaoshijingyan/" + url;
			if (!new File(fileName).exists())
			{
				fileName = "file:///android_asset/kaoshijingyan/" + url;
			}
			else fileName = "file://" + fileName;
			webView.loadUrl(fileName);
		}
		if (title.compareTo("考点速记") == 0)
		{
			String fileName = ExamUtil.currentStoragePath+"Resource/assets/kaodiansuji/" + url;
			if (!new File(fileName).exists())
			{
				fileName = "file:///android_asset/kaodiansuji/" + url;
			}
			else fileName = "file://" + fileName;
			webView.loadUrl(fileName);
		}
		if (title.compareTo("考前必读") == 0)
		{
			String fileName = ExamUtil.currentStoragePath+"Resource/assets/kaoqianbidu/" + url;
			if (!new File(fileName).exists())
			{
				fileName = "file:///android_asset/kaoqianbidu/" + url;
			}
			else fileName = "file://" + fileName;
			webView.loadUrl(fileName);
		}
		
		// Unlike the guide sections, this page sits directly in the assets root, with no
		// subfolder.
		if (title.compareTo("注册") == 0)
		{
			String fileName = ExamUtil.currentStoragePath+"Resource/assets/" + url;
			if (!new File(fileName).exists())
			{
				fileName = "file:///android_asset/" + url;
			}
			else fileName = "file://" + fileName;
			webView.loadUrl(fileName);
		}
		
		if (title.compareTo("系列产品") == 0)
		{
		}
		
		// These titles load a remote or raw address, so the web settings and handlers are set
		// before loadUrl.
		if (title.compareTo("软件解绑定") == 0 || title.compareTo("系列产品") == 0 || title.compareTo("个人中心") == 0)
		{
			webView.getSettings().setJavaScriptEnabled(true);	
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			
			webView.getSettings().setAllowFileAccess(true);          //允许的文件访问
	        webView.getSettings().setDefaultTextEncodingName("UTF-8");      //字符编码
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);
			
			webView.setVisibility(View.VISIBLE);
			
			webView.setWebChromeClient(new CompassContentChromeClient(this));	
			webView.setWebViewClient(new CompassContentWebViewClient(this));
			

	        webView.setDownloadListener(new CompassContentDownloadListener(this));			
			
			// Reloads the extra without the ".html" suffix added above.
			url = getIntent().getStringExtra("url");
			webView.loadUrl(url);
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {    	
    	// Back steps through web history while there is any. Otherwise it finishes with RESULT_OK.
    	// Every back press is reported as handled, and other keys go to the superclass.
    	if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		webView.goBack();
    	}
    	else if (keyCode == KeyEvent.KEYCODE_BACK)
    	{
    		setResult(RESULT_OK);
    		this.finish();
    	}
    	return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
	
    @Override   
    public void onResume() { 
        super.onResume();    
        // Keeps the WebView's own pause and resume in step with the activity lifecycle.
        webView.onResume();     
    }

    @Override
    public void onPause()
    {
    	super.onPause();
    	webView.onPause();
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	//释放webview
    	webView.setVisibility(View.GONE);
    	webView.destroy();
    }
	
}
