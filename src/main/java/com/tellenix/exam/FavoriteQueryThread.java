/*
 * Loads the favorites for ExamUtil.listFilter on a background thread, between handler messages 1
 * and 2. It rebuilds three parallel lists on the screen: question ids, numbered plain titles, and
 * adapter rows keyed ItemTitle and ItemAnswer.
 */
package com.tellenix.exam;

import com.tellenix.data.ExamDatabase;
import com.tellenix.data.RecordInfo;

import java.util.ArrayList;
import java.util.HashMap;

class FavoriteQueryThread extends Thread {
    final FavoriteShowList list;

    @Override
public void run() {
        try {
            list.handler.sendEmptyMessage(1);
            list.itemTitles.clear();
            list.itemIds.clear();
            ArrayList records = new ArrayList();
            // When DataBaseTest has no NotesNum column, the missing columns are added before the
            // query runs.
            if(!ExamDatabase.tableHasColumn(list, "DataBaseTest", "NotesNum")) {
                ExamDatabase.alterDataBaseTestAddColumns(list);
            }

            records.addAll(list.queryFavorites(ExamUtil.listFilter));
            list.itemList = new ArrayList();
            int i = 0;

            // i and number advance together, so number is always i + 1.
            for(int number = 1; i < records.size(); ++number) {
                list.itemIds.add(String.valueOf(((RecordInfo)records.get(i)).getQuestionId()));
                list.itemTitles.add(number + "." + ((RecordInfo)records.get(i)).getSubject());
                HashMap map = new HashMap();
                // The common subject goes on its own line in front only when it is non-null,
                // non-empty and not "none"; for example, row 2 with common subject "A" and subject
                // "B" reads "2.A", a line break, then "B".
                map.put("ItemTitle", number + "." + (((RecordInfo)records.get(i)).getCommonSubject() != null && ((RecordInfo)records.get(i)).getCommonSubject().compareTo("") != 0 && ((RecordInfo)records.get(i)).getCommonSubject().compareTo("none") != 0?((RecordInfo)records.get(i)).getCommonSubject() + "\n":"") + ((RecordInfo)records.get(i)).getSubject());
                map.put("ItemAnswer", "答案：" + ((RecordInfo)records.get(i)).getAnswer());
                list.itemList.add(map);
                ++i;
            }

            records.clear();
            list.handler.sendEmptyMessage(2);
        } catch (Exception e) {
            e.printStackTrace();
            list.handler.sendEmptyMessage(2);
        }
    }

FavoriteQueryThread(FavoriteShowList list) {
    super();
        this.list = list;
    }
}
