package com.tellenix.exam;

import com.tellenix.tools.DialogCallback;

class FavoriteDismissCallback implements DialogCallback {
    final FavoriteShowList list;

    @Override
public void onCancel() {
    }

    @Override
public void onConfirm() {
        list.confirmDismiss();
    }

FavoriteDismissCallback(FavoriteShowList list) {
    super();
        this.list = list;
    }
}
