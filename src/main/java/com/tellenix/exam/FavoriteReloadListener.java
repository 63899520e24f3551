package com.tellenix.exam;

import android.view.View;

class FavoriteReloadListener implements View.OnClickListener {
    final FavoriteShowList list;

    @Override
    public void onClick(View v) {
        list.reload();
    }

    FavoriteReloadListener(FavoriteShowList list) {
        super();
        this.list = list;
    }
}
