/*
 * Saves the activity's progress off the main thread. Elapsed time is saved only when the activity
 * is not finished and practiceMode is 0. The current position and accumulated used time are then
 * saved.
 */
package com.tellenix.exam;

import android.os.AsyncTask;

class TopicSaveProgressTask extends AsyncTask {

    final TopicActivity activity;

    TopicSaveProgressTask(TopicActivity activity) {
        super();
        this.activity = activity;
    }

    protected Void saveProgress(Void... params) {
        try {
            // In any other mode, or once finished, elapsed time is skipped, but position and used
            // time are still saved.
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
    protected Object doInBackground(Object[] params) {
        return saveProgress((Void[]) params);
    }
}
