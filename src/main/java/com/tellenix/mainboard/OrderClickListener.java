/*
 * Popup-menu item for the personal center: sets the title to the order label, loads the order-list
 * page into the shared web view, then dismisses the popup that holds the item.
 */
package com.tellenix.mainboard;

import android.view.View;
import android.widget.PopupWindow;

import com.tellenix.jijinxiaoshou.R;

/*
 * 我的订单 点击事件处理类
 */
class OrderClickListener implements View.OnClickListener {
    final PersonalCenter personalCenter;
    final PopupWindow mPopuWindow;

    OrderClickListener(PersonalCenter personalCenter, PopupWindow mPopuWindow) {
        this.personalCenter = personalCenter;
        this.mPopuWindow = mPopuWindow;
    }

    @Override
    public void onClick(View arg0) {
        personalCenter.titleView.setText(personalCenter.getString(R.string.my_order));
        personalCenter.webView.loadUrl("http://www.exam-site.example/member/orderlist.jspx");
        mPopuWindow.dismiss();
    }
}
