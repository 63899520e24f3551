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
            FtpManager.extractArchive(ExamUtil.currentStoragePath
                            + "Resource.zip",
                    ExamUtil.currentStoragePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        downloadListener.activity.initDatabase();
        downloadListener.activity.runOnUiThread(new HideProgressRunnable(this));
    }

}
