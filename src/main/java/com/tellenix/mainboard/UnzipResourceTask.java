/*
 * Background step after an HTTP download: unzips Resource.zip into the storage path, re-checks
 * data on MainActivity even if unzipping failed, then posts HideProgressRunnable to dismiss the
 * update dialog on the UI thread.
 */
package com.tellenix.mainboard;

import com.tellenix.exam.ExamUtil;
import com.tellenix.tools.FtpManager;

class UnzipResourceTask implements Runnable {
    final ResourceDownloadListener downloadListener;

    UnzipResourceTask(ResourceDownloadListener listener) {
        downloadListener = listener;
    }

    public void run() {
        try {
            FtpManager.unzipFile(ExamUtil.currentStoragePath
                            + "Resource.zip",
                    ExamUtil.currentStoragePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        downloadListener.activity.checkDataAndOpen();
        downloadListener.activity.runOnUiThread(new HideProgressRunnable(this));
    }

}
