/*
 * Popup-menu item for the personal center: sets the title to the personal-info label, loads the
 * member message page into the shared web view, then dismisses the popup that holds the item.
 */
package com.tellenix.mainboard;

import android.view.View;
import android.widget.PopupWindow;

import com.tellenix.jijinxiaoshou.R;

/*
 * 个人信息 点击事件处理类
 */
class PersonalInfoClickListener implements View.OnClickListener {
    final PersonalCenter personalCenter;
    final PopupWindow mPopuWindow;

    PersonalInfoClickListener(PersonalCenter personalCenter, PopupWindow mPopuWindow) {
        this.personalCenter = personalCenter;
        this.mPopuWindow = mPopuWindow;
    }

    @Override
    public void onClick(View v) {
        personalCenter.titleView.setText(personalCenter.getString(R.string.personal_info));
        personalCenter.webView.loadUrl("http://www.exam-site.example/member/message.jspx");
        mPopuWindow.dismiss();
    }

}
