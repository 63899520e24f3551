/*
 * Click listener that starts the clear flow by asking the list to show its confirmation.
 */
package com.tellenix.exam;

import android.view.View;

class FavoriteClearListener implements View.OnClickListener {
    final FavoriteShowList list;

    @Override
    public void onClick(View v) {
        list.askClear();
    }

    FavoriteClearListener(FavoriteShowList list) {
        super();
        this.list = list;
    }
}
