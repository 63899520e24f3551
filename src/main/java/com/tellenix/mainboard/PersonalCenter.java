/*
 * Hosts a WebView page whose address comes from the launching intent's "url" extra, with a back
 * button and a menu button. onCreate turns on built-in zoom and wires both buttons. It then calls
 * setupWebView, which sets JavaScript, file and viewport options, exposes a bridge object named
 * "EverStar", attaches chrome, page and download clients, and loads the URL. The menu opens a
 * full-screen popup whose five entries each get their own listener. The back key walks the page
 * history before leaving. Pause, resume and destroy are forwarded to the WebView. A file-chooser
 * result is handed to a pending filePathCallback once and then cleared.
 */
package com.tellenix.mainboard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tellenix.global.CustomApplication;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.ui.activity.BaseActivity;

public class PersonalCenter extends BaseActivity {

    /**
     * Request code that onActivityResult matches to deliver a chosen file.
     */
    private static final int FILE_CHOOSER_REQUEST = 1;
    TextView titleView;
    WebView webView;
    private TextView myCourseView, myTaskView, myOrderView, personalInfoView, newsInfoView;
    private ImageButton backButton, itemButton;
    private ValueCallback uploadMessage;
    /**
     * Pending file-chooser callback. onActivityResult invokes it at most once and then sets it to
     * null.
     */
    ValueCallback filePathCallback;

    private Boolean zoomEnabled = false;// 是否启用缩放

    /**
     * Expects webView to be assigned already. All settings and clients are applied before loadUrl,
     * so the first page load uses them. getStringExtra returns null when the intent has no "url"
     * extra.
     */
    @SuppressLint("JavascriptInterface")
    protected void setupWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        //设置是否支持插件
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //设置是否可以打开窗口。
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        //设置允许读取文件
        webView.getSettings().setAllowFileAccess(true);
        //设置编码
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 以概览模式加载页面
        webView.getSettings().setLoadWithOverviewMode(true);
        // 使用viewport
        webView.getSettings().setUseWideViewPort(true);
        webView.setVisibility(View.VISIBLE);
        // Page scripts reach the bridge through the global name "EverStar". Both constructor
        // arguments are this same activity instance.
        webView.addJavascriptInterface(new PersonalCenterJsBridge(this, PersonalCenter.this),
                "EverStar");
        webView.setWebChromeClient(new PersonalCenterChromeClient(this));
        webView.setWebViewClient(new PersonalCenterWebViewClient(this));
        webView.setDownloadListener(new PersonalCenterDownloadListener(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * Inflates personalitempop into a focusable popup that fills the parent and is dismissable by
     * outside touches. A tap on the popup's background goes to PopupDismissListener.
     */
    protected void showPopupMenu(View view) {
        // 一个自定义的布局，作为显示的内容
        View contentView = getLayoutInflater().inflate(R.layout.personalitempop, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // 在触摸外部区域关闭弹窗
        contentView.setOnClickListener(new PopupDismissListener(this, popupWindow));

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Anchored directly below the tapped view with no x or y offset.
        popupWindow.showAsDropDown(view, 0, 0);

        // The menu items are looked up inside the popup's own content view, not the activity
        // layout. Each listener is handed the popup instance.
        myCourseView = ((TextView) contentView.findViewById(R.id.my_course));
        myTaskView = ((TextView) contentView.findViewById(R.id.my_task));
        myOrderView = ((TextView) contentView.findViewById(R.id.my_order));
        personalInfoView = ((TextView) contentView.findViewById(R.id.personal_info));
        newsInfoView = ((TextView) contentView.findViewById(R.id.news_info));
        myCourseView.setOnClickListener(new CourseClickListener(this, popupWindow));
        myTaskView.setOnClickListener(new TaskClickListener(this, popupWindow));
        myOrderView.setOnClickListener(new OrderClickListener(this, popupWindow));
        personalInfoView.setOnClickListener(new PersonalInfoClickListener(this, popupWindow));
        newsInfoView.setOnClickListener(new NewsInfoClickListener(this, popupWindow));
    }

    /**
     * 当前Activity清除所有子view
     */
    @Override
    public void finish() {
        ((ViewGroup) getWindow().getDecorView()).removeAllViews();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null Uri is delivered when the result has no intent or the result code is not
        // RESULT_OK, for example when the chooser is cancelled. Otherwise the intent's data Uri is
        // delivered.
        if (requestCode == FILE_CHOOSER_REQUEST) {
            if (null != filePathCallback) {
                Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
                filePathCallback.onReceiveValue(result);
                // Cleared so a later result cannot call the same callback a second time.
                filePathCallback = null;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personalcenterlayout);
        titleView = (TextView) findViewById(R.id.personal_title);
        webView = (WebView) findViewById(R.id.personwebview);
        // Zoom is set here, before setupWebView, so it applies to the first load as well.
        webView.getSettings().setBuiltInZoomControls(true);
        zoomEnabled = true;
        CustomApplication.getInstance().addActivity(this);
        itemButton = (ImageButton) findViewById(R.id.item_button);
        itemButton.setOnClickListener(new PersonalCenterClickListener(this));
        backButton = (ImageButton) findViewById(R.id.personal_back_btn);
        backButton.setOnClickListener(new PersonalCenterBackListener(this));

        // Called last, because it needs webView assigned and it loads the page at once.
        setupWebView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.setVisibility(View.GONE);
        // The WebView is destroyed after super.onDestroy and hidden first; no other WebView call
        // may follow this.
        webView.destroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the page has history, Back goes to the previous page and the event is consumed.
        // Otherwise the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwarded so the page's processing pauses while the activity is not in the foreground;
        // onResume undoes this.
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.onResume();
    }
}
