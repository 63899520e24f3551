package com.tellenix.exam;

import com.tellenix.tools.DialogCallback;

class FavoriteRefreshCallback implements DialogCallback {
    final FavoriteShowList list;

    @Override
public void onCancel() {
    }

    @Override
public void onConfirm() {
        list.confirmRefresh();
    }

FavoriteRefreshCallback(FavoriteShowList list) {
    super();
        this.list = list;
    }
}
