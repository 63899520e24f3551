/*
 * Long-press handler that stores the pressed row in longClickPosition before asking to delete it.
 */
package com.tellenix.exam;

import android.view.View;
import android.widget.AdapterView;

class FavoriteItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final FavoriteShowList list;

    @Override
public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        list.longClickPosition = position;
        list.askDelete();
        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

FavoriteItemLongClickListener(FavoriteShowList list) {
    super();
        this.list = list;
    }
}
