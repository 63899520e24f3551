/*
 * Confirmation callback for clearing favorites: confirm calls confirmClear on the list, and cancel
 * leaves everything as it was.
 */
package com.tellenix.exam;

import com.tellenix.tools.DialogCallback;

class FavoriteClearCallback implements DialogCallback {
    final FavoriteShowList list;

    @Override
public void onCancel() {
    }

    @Override
public void onConfirm() {
        list.confirmClear();
    }

FavoriteClearCallback(FavoriteShowList list) {
    super();
        this.list = list;
    }
}
