/*
 * Click listener that closes the given filter popup, checking isShowing first so that an already
 * closed window is left alone.
 */
package com.tellenix.exam;

import android.view.View;
import android.widget.PopupWindow;

class FavoritePopupDismissListener implements View.OnClickListener {
    final FavoriteShowList list;
    final PopupWindow window;


    @Override
public void onClick(View v) {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

FavoritePopupDismissListener(FavoriteShowList list, PopupWindow window) {
    super();
        this.list = list;
        this.window = window;
    }
}
