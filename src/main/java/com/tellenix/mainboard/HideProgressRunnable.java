/*
 * Posted to the UI thread to dismiss the activity's update dialog once unzipping has finished.
 */
package com.tellenix.mainboard;

class HideProgressRunnable implements Runnable {

    final UnzipResourceTask task;

    HideProgressRunnable(UnzipResourceTask unzipTask) {
        task = unzipTask;
    }

    public void run() {
        task.downloadListener.activity.updateDialog.dismiss();

    }
}
