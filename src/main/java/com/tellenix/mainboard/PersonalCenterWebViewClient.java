package com.tellenix.mainboard;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/*
 * 显示个人中心内容
 */
class PersonalCenterWebViewClient extends WebViewClient {
    final PersonalCenter personalCenter;

    PersonalCenterWebViewClient(PersonalCenter personalCenter) {
        this.personalCenter = personalCenter;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
