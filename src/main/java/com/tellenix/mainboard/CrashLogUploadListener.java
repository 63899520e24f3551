/*
 * Transfer callback for the crash-log upload. When the reported message equals the upload-success
 * text, it deletes the local crash directory under the current storage path, but only while
 * ConfigFlags.isPreview is set. Other messages, the speed and the file are ignored.
 */
package com.tellenix.mainboard;

import com.tellenix.exam.ExamUtil;
import com.tellenix.tools.TransferCallback;
import com.tellenix.util.ConfigFlags;
import com.tellenix.util.ResourceFiles;

import java.io.File;

class CrashLogUploadListener implements TransferCallback {
    final CrashLogUploadRunnable task;

    CrashLogUploadListener(CrashLogUploadRunnable task) {
        this.task = task;
    }

    @Override
    public void onTransfer(String msg, long speed, File cur) {
        if (msg.equals("ftp文件上传成功")) {
            File crashdir = new File(ExamUtil.currentStoragePath
                    + ExamUtil.crashDirName);
            if (ConfigFlags.isPreview)
                ResourceFiles.deleteDirectory(crashdir);
        }
    }
}
