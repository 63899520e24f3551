/*
 * Popup option for the free bank filter. It sets ExamUtil.listFilter to 1, shows
 * ExamUtil.freeBankName as the title, reloads the list and closes the popup.
 */
package com.tellenix.exam;

import android.view.View;
import android.widget.PopupWindow;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

class FavoriteFilterFreeBankListener implements View.OnClickListener {
    final FavoriteShowList list;
    final PopupWindow window;


    @Override
public void onClick(View v) {
        // This is set before loadFavorites so that a reload reading ExamUtil.listFilter, as
        // FavoriteQueryThread does, sees the value 1.
        ExamUtil.listFilter = 1;
        list.filterTitle.setText(ExamUtil.freeBankName);
        try {
            list.loadFavorites();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        window.dismiss();
    }

FavoriteFilterFreeBankListener(FavoriteShowList list, PopupWindow window) {
    super();
        this.list = list;
        this.window = window;
    }
}
