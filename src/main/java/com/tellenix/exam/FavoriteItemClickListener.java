package com.tellenix.exam;

import android.view.View;

class FavoriteItemClickListener implements View.OnClickListener {
    final FavoriteShowList list;

    @Override
    public void onClick(View v) {
        list.showFilterPopup(v);
    }

    FavoriteItemClickListener(FavoriteShowList list) {
        super();
        this.list = list;
    }
}
