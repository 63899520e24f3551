/*
 * Clears the favorites for the current filter on a background thread, between handler messages 1
 * (show loading) and 2 (dismiss and redraw).
 */
package com.tellenix.exam;

class FavoriteClearThread extends Thread {
    final FavoriteShowList list;

    @Override
public void run() {
        try {
            list.handler.sendEmptyMessage(1);
            if(ExamUtil.listFilter != 0) {
                list.clearFavorites(ExamUtil.listFilter);
            } else {
                list.clearFavorites(0);
            }

            list.itemTitles.clear();
            list.itemIds.clear();
            list.itemList.clear();
            list.handler.sendEmptyMessage(2);
        } catch (Exception e) {
            list.handler.sendEmptyMessage(2);
        }
    }

FavoriteClearThread(FavoriteShowList list) {
    super();
        this.list = list;
    }
}
