/*
 * Uploads the local crash-log directory to the remote crash directory through FtpManager. It first
 * deletes files shorter than 10 bytes, then passes the whole directory with a
 * CrashLogUploadListener, which may remove the local copy on success. When the directory does not
 * exist nothing is done. Any exception is printed and logged as an error.
 */
package com.tellenix.mainboard;

import com.tellenix.exam.ExamUtil;
import com.tellenix.tools.FtpManager;
import com.tellenix.util.LogUtil;

import java.io.File;

/*
 * 上传崩溃日志
 */
class CrashLogUploadRunnable implements Runnable {
    final SplashActivity splashActivity;

    CrashLogUploadRunnable(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void run() {
        try {
            String crashDirPath = ExamUtil.currentStoragePath + ExamUtil.crashDirName
                    + "/";
            File crashdir = new File(crashDirPath);
            if (crashdir.exists()) {
                File files[] = crashdir.listFiles();
                if (files.length > 0) {
                    for (File file : files) {
                        // Files under 10 bytes are treated as empty and removed so they are not
                        // uploaded.
                        if (file.length() < 10) {
                            file.delete();
                        }
                    }
                }
                LogUtil.logInfo("uploadCrashLog", "uploading");
                new FtpManager().uploadDirectory(crashDirPath, ExamUtil.crashDirPath,
                        new CrashLogUploadListener(this));
                LogUtil.logError("uploadCrashLog", "succeed");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.logError("uploadCrashLog", "error");
        }
    }
}
