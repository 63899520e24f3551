/*
 * Click listener that closes the favorites list screen by calling finish on it.
 */
package com.tellenix.exam;

import android.view.View;

class FavoriteBackListener implements View.OnClickListener {
    final FavoriteShowList list;

    @Override
    public void onClick(View v) {
        list.finish();
    }

    FavoriteBackListener(FavoriteShowList list) {
        super();
        this.list = list;
    }
}
