/*
 * Click listener that opens the personal-center popup menu by passing the clicked view to
 * PersonalCenter.showPopupMenu.
 */
package com.tellenix.mainboard;

import android.view.View;

/*
 * 监听点击事件，点击时弹出个人中心菜单
 */
class PersonalCenterClickListener implements View.OnClickListener {

    final PersonalCenter personalCenter;

    PersonalCenterClickListener(PersonalCenter personalCenter) {
        this.personalCenter = personalCenter;
    }

    @Override
    public void onClick(View v) {
        personalCenter.showPopupMenu(v);
    }
}
