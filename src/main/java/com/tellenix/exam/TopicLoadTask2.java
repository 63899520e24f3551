package com.tellenix.exam;

import android.os.AsyncTask;

class TopicLoadTask2 extends AsyncTask {

    final TopicActivity activity;

    TopicLoadTask2(TopicActivity activity) {
        super();
        this.activity = activity;
    }

    protected Void loadTopicData(Void... aobj) {
        try {
            if (!activity.finished && ExamUtil.practiceMode == 0) {
                activity.saveElapsedTime();
            }
            activity.saveCurrentPosition();
            activity.accumulateUsedTime();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected Object doInBackground(Object[] aobj) {
        return loadTopicData((Void[]) aobj);
    }
}
