/*
 * WebViewClient for the personal center that keeps navigation to two listed hosts inside the app's
 * web view and sends every other URL to an outside activity through ACTION_VIEW.
 */
package com.tellenix.mainboard;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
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
        // 只有本站页面在带 EverStar 接口的网页中打开，其它网站交给浏览器
        String host = Uri.parse(url).getHost();
        if ("www.examapp.example".equals(host) || "www.exam-site.example".equals(host)) {
            view.loadUrl(url);
        } else {
            try {
                personalCenter.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        // Returning true stops the WebView from loading the URL itself; for the listed hosts the
        // explicit loadUrl above does that, and if no app handles an outside link the tap does
        // nothing.
        return true;
    }
}
