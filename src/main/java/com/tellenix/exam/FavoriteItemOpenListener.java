/*
 * Opens TopicActivity at the tapped favorite, passing the start index, the current filter and the
 * practice mode through shared fields.
 */
package com.tellenix.exam;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FavoriteItemOpenListener implements AdapterView.OnItemClickListener {
    final FavoriteShowList list;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String index = list.itemTitles.get(position);
        // FavoriteQueryThread builds titles such as "3.subject", so "3" minus 1 gives the
        // zero-based index 2.
        ExamUtil.startQuestionIndex = Integer.parseInt(index.substring(0, index.indexOf('.'))) - 1;
        list.openedFilter = ExamUtil.listFilter;
        ExamUtil.practiceMode = 0;
        Intent intent = new Intent(list, TopicActivity.class);
        list.startActivityForResult(intent, 1);
    }

    FavoriteItemOpenListener(FavoriteShowList list) {
        super();
        this.list = list;
    }
}
