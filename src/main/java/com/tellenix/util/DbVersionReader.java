/*
 * Reads the database version from the XML version file in the data root's Resource folder and
 * stores it through ExamDatabase.saveDataBaseVersion. The parser visits every start tag, and each
 * DBVersion tag, matched case-insensitively, overwrites the value with its first attribute, so the
 * last one wins. Only a missing file skips the save.
 */
package com.tellenix.util;

import android.content.Context;

import com.tellenix.data.ExamDatabase;
import com.tellenix.exam.ExamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 读取数据库版本
 *
 */
public class DbVersionReader {
    //读取版本文件中DBVersion节点的版本号并保存
    public static void readDbVersion(Context context) {
        String xmlPath = StorageUtil.getDataRootPath(context)+"/"+"Resource";
        File dbVersionFile = new File(xmlPath,ExamUtil.versionFileName);
        if (dbVersionFile.exists()) {//版本文件存在时更新版本号
            InputStream inputStream = null;
            String dbVersion = null;
            try {
                inputStream = new FileInputStream(dbVersionFile);
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(inputStream, "UTF-8");
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            String nodeName = parser.getName();
                            if ("DBVersion".equalsIgnoreCase(nodeName)) {
                                // Takes attribute index 0 whatever its name; a tag with no
                                // attributes throws and ends parsing.
                                dbVersion = parser.getAttributeValue(0);
                            }
                            break;
                        default:
                            break;
                    }
                    eventType = parser.next();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Runs after the finally block, so a failed parse or an absent tag still saves the
            // value held so far, possibly null.
            ExamDatabase.saveDataBaseVersion(context,dbVersion);
        }

    }

}
