/*
 * Popup-menu item for the personal center: sets the title to the task label, loads the task page
 * into the shared web view, then dismisses the popup that holds the item.
 */
package com.tellenix.mainboard;

import android.view.View;
import android.widget.PopupWindow;

import com.tellenix.jijinxiaoshou.R;

/*
 * 我的任务 点击事件处理类
 */
class TaskClickListener implements View.OnClickListener {
    final PersonalCenter personalCenter;
    final PopupWindow mPopuWindow;

    TaskClickListener(PersonalCenter personalCenter, PopupWindow mPopuWindow) {
        this.personalCenter = personalCenter;
        this.mPopuWindow = mPopuWindow;
    }

    @Override
    public void onClick(View v) {
        personalCenter.titleView.setText(personalCenter.getString(R.string.my_task));
        personalCenter.webView.loadUrl("http://www.exam-site.example/member/mytask.jspx");
        mPopuWindow.dismiss();
    }
}
