/*
 * Click listener that closes the personal-center popup menu if it is showing; a click while the
 * popup is already hidden does nothing.
 */
package com.tellenix.mainboard;

import android.view.View;
import android.widget.PopupWindow;

/*
 * 点击时关闭 PopupWindow
 */
class PopupDismissListener implements View.OnClickListener {
    final PersonalCenter personalCenter;
    final PopupWindow mPopuWindow;

    PopupDismissListener(PersonalCenter personalCenter, PopupWindow mPopuWindow) {
        this.personalCenter = personalCenter;
        this.mPopuWindow = mPopuWindow;
    }

    @Override
    public void onClick(View v) {
        if (mPopuWindow.isShowing()) {
            mPopuWindow.dismiss();
        }
    }
}
