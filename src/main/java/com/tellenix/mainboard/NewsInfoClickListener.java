/*
 * Popup-menu item for the personal center: sets the title to the news label, loads the news page
 * into the shared web view, then dismisses the popup that holds the item.
 */
package com.tellenix.mainboard;

import android.view.View;
import android.widget.PopupWindow;

import com.tellenix.jijinxiaoshou.R;

/**
 * 最新资讯 点击事件处理类
 */
class NewsInfoClickListener implements View.OnClickListener {
    final PersonalCenter personalCenter;
    final PopupWindow mPopuWindow;

    NewsInfoClickListener(PersonalCenter personalCenter, PopupWindow mPopuWindow) {
        this.personalCenter = personalCenter;
        this.mPopuWindow = mPopuWindow;
    }

    @Override
    public void onClick(View v) {
        personalCenter.titleView.setText(personalCenter.getString(R.string.news_info));
        personalCenter.webView.loadUrl("http://www.exam-site.example/member/recommend.jspx");
        mPopuWindow.dismiss();
    }
}
