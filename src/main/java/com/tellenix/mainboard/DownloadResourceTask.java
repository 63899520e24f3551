/*
 * Runnable that downloads the resource archive over FTP into the current storage path, rebuilding
 * that path first if it no longer exists. Progress and completion go to an FtpDownloadListener,
 * which holds this task so it can reach the activity.
 */
package com.tellenix.mainboard;

import com.tellenix.exam.ExamUtil;
import com.tellenix.tools.FtpManager;

import java.io.File;

class DownloadResourceTask implements Runnable {

    final MainActivity activity;

    DownloadResourceTask(MainActivity mainActivity) {
        activity = mainActivity;
    }

    public void run() {
        try{
            if(!new File(ExamUtil.currentStoragePath).exists()){
                ExamUtil.initStoragePath(activity.getApplicationContext());
            }
            FtpManager ftp = new FtpManager();
            ftp.downloadFile(ExamUtil.resourceZipLocalPath, ExamUtil.currentStoragePath,
                    "Resource.zip", new FtpDownloadListener(this));
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
}
