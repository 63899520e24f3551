/*
 * Click listener that finishes the favorites list activity it was built with.
 */
package com.tellenix.exam;

import android.view.View;

class FavoriteFinishListener implements View.OnClickListener {
    final FavoriteShowList list;

    @Override
    public void onClick(View v) {
        list.finish();
    }

    FavoriteFinishListener(FavoriteShowList list) {
        super();
        this.list = list;
    }
}
