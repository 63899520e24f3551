/*
 * Confirmation callback for deleting one favorite: confirm calls confirmDelete on the list, and
 * cancel does nothing.
 */
package com.tellenix.exam;

import com.tellenix.tools.DialogCallback;

class FavoriteDeleteCallback implements DialogCallback {
    final FavoriteShowList list;

    @Override
public void onCancel() {
    }

    @Override
public void onConfirm() {
        list.confirmDelete();
    }

FavoriteDeleteCallback(FavoriteShowList list) {
    super();
        this.list = list;
    }
}
