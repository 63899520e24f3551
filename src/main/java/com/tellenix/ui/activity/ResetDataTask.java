/*
 * Background job for a resource reset. SettingActivity executes it with a zip path and a target
 * directory. doInBackground unzips through FtpManager, deletes temp.zip from the data root and
 * rereads the database version. onPostExecute then closes the settings screen, refreshes the main
 * slide menu and shows a result toast. A failed unzip makes the activity report RESET_RESULT_CODE,
 * telling the caller that data must be downloaded again.
 */
package com.tellenix.ui.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.tellenix.data.ExamDatabase;
import com.tellenix.exam.ExamUtil;
import com.tellenix.mainboard.MainActivity;
import com.tellenix.tools.FtpManager;
import com.tellenix.util.DbVersionReader;
import com.tellenix.util.StorageUtil;
import com.tellenix.util.ToastUtil;

import java.io.File;
import java.io.FileInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

class ResetDataTask extends AsyncTask {

    final SettingActivity activity;

    ResetDataTask(SettingActivity activity) {
        this.activity = activity;
    }

    /**
     * 读取资源目录中的数据库版本并保存
     */
    @Deprecated
    private void syncDbVersion() {
        String path = StorageUtil.getDataRootPath(activity.getApplicationContext());
        File versionFile = new File(path + "/Resource", ExamUtil.versionFileName);

        if (versionFile.exists()) {
            String version = null;
            try {
                FileInputStream fileInputStream = new FileInputStream(versionFile);
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(fileInputStream, "UTF-8");
                // Every start tag is checked, so with several DBVersion tags the last one's first
                // attribute wins. If parsing throws, whatever was read so far, possibly null, is
                // still saved.
                for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType =
                        parser.next()) {
                    if (eventType == XmlPullParser.START_TAG && parser.getName().equalsIgnoreCase("DBVersion")) {
                        version = parser.getAttributeValue(0);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            ExamDatabase.saveDataBaseVersion(activity, version);
        }
    }

    protected Boolean unzipAndClean(String... params) {
        try {
            // params[0] is the zip file and params[1] the directory to extract into.
            FtpManager.unzipFile(params[0], params[1]);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure temp.zip is left in place and the version is not reread.
            return false;
        }

        String path = StorageUtil.getDataRootPath(activity.getApplicationContext());
        File temp = new File(path, "temp.zip");
        if (temp.exists()) {
            temp.delete();
        }

        DbVersionReader.readDbVersion(activity.getApplicationContext());
        return true;
    }

    protected void onResetFinished(Boolean result) {
        if (!result) {
            this.activity.setResult(SettingActivity.RESET_RESULT_CODE);
        }
        this.activity.finish();
        MainActivity.getSlideMenu().refresh();
        ToastUtil.showSingleToast(result ? "重置成功" : "请重新下载数据", Toast.LENGTH_LONG);
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // execute was given a String[], which Java passes as the varargs array itself, so this
        // cast holds.
        return this.unzipAndClean((String[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        this.onResetFinished((Boolean) result);
    }
}
