/*
 * Loads chapter learning data off the UI thread and binds it to the chapter list. onPreExecute
 * shows the loading dialog, and doInBackground fills data through loadChapterData. onPostExecute
 * then maps each row's ItemChapter, ItemProgress, ItemAccurate and ItemTime values to the item
 * layout's views and dismisses the dialog.
 */
package com.tellenix.exam;

import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import com.tellenix.jijinxiaoshou.R;

import java.util.ArrayList;

class LearningChapterTask extends AsyncTask<Integer, Integer, Integer> {
    private SimpleAdapter adapter;
    private ArrayList data;
    final LearningProcess process;

    @Override
    protected Integer doInBackground(Integer... params) {
        data = process.loadChapterData();
        // The return value is unused; the results travel through the data field.
        return null;
    }

    @Override
    protected void onPreExecute() {
        process.loadingDialog.show("一大波数据正在靠近...");
    }

    @Override
    protected void onPostExecute(Integer result) {
        adapter = new SimpleAdapter(process, data, R.layout.item_learningprocess, new String[]{"ItemChapter", "ItemProgress", "ItemAccurate", "ItemTime"},
                new int[]{R.id.viewtitle, R.id.viewprogress, R.id.viewaccuracyrate, R.id.viewtime});
        process.chapterList.setAdapter(adapter);
        if (process.loadingDialog.isShowing()) {
            process.loadingDialog.dismiss();
        }
    }

    LearningChapterTask(LearningProcess process) {
        super();
        this.process = process;
    }
}
