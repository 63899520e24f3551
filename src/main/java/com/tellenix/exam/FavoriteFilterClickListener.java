/*
 * Click listener that asks the list to show its filter popup, passing the clicked view to
 * showFilterPopup.
 */
package com.tellenix.exam;

import android.view.View;

class FavoriteFilterClickListener implements View.OnClickListener {
    final FavoriteShowList list;

    @Override
    public void onClick(View v) {
        list.showFilterPopup(v);
    }

    FavoriteFilterClickListener(FavoriteShowList list) {
        super();
        this.list = list;
    }
}
