/*
 * File helpers for resource data: they locate or create the video folder under ExamUtil's storage
 * path, unpack a zip from the APK assets, and remove the Resource folder and Resource.zip under
 * StorageUtil's data root. deleteResources and clearResources delete the same things, one with a
 * passed context and one with CustomApplication.appContext.
 */
package com.tellenix.util;

import android.content.Context;

import com.tellenix.exam.ExamUtil;
import com.tellenix.global.CustomApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 对资源文件的处理
 */
public class ResourceFiles {
    public static String getResourceDirectory() {
        File file = new File(ExamUtil.currentStoragePath);
        // A missing storage path is recomputed first, so the folder is built under the current
        // one.
        if (!file.exists()) {
            ExamUtil.initStoragePath(CustomApplication.appContext);
        }
        // The two parts are joined with no separator, so any separator must come from them.
        String resourceFolderPath = ExamUtil.currentStoragePath + ExamUtil.videoDirName;
        File folder = new File(resourceFolderPath);
        if (!folder.getParentFile().exists()) {
            folder.getParentFile().mkdirs();
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return resourceFolderPath;
    }

    /**
     * 删除资源文件
     */
    public static void deleteResources(Context context) {
        String packagePath = StorageUtil.getDataRootPath(context);

        File dir = new File(packagePath);
        File file = new File(dir, "Resource");
        File zipFile = new File(dir, "Resource.zip");

        boolean folderExists = file.exists();
        boolean zipExists = zipFile.exists();

        if (folderExists)
            deleteDirectory(file);
        if (zipExists) {
            zipFile.delete();
        }

    }

    /**
     * Entries land below outPath under their archive names; with override false, existing files
     * and folders are left as they are.
     */
    public static void unzipAssets(Context context, String dataName, String outPath, boolean override) throws IOException {

        File file = new File(outPath);
        if (!file.exists()) {
            file.mkdirs();
        }

        ZipInputStream zipIn;
        InputStream input = context.getAssets().open(dataName);
        zipIn = new ZipInputStream(input);
        ZipEntry entry = zipIn.getNextEntry();
        FileOutputStream buffOut;
        byte[] buffer = new byte[1024 * 1024];
        int size;
        while (entry != null) {
            if (entry.isDirectory()) {
                String name = entry.getName();
                file = new File(outPath + File.separator + name);
                if (override || !file.exists())
                    file.mkdir();
            } else {
                String name = entry.getName();
                file = new File(outPath + File.separator + name);
                if (override || !file.exists()) {
                    // createNewFile needs the parent folder, so a file entry must follow its
                    // directory entry in the archive.
                    file.createNewFile();
                    buffOut = new FileOutputStream(file);
                    // read returns -1 at the end of the current entry, so each file gets only its
                    // own bytes.
                    while ((size = zipIn.read(buffer)) > 0) {
                        buffOut.write(buffer, 0, size);
                    }
                    buffOut.close();
                }
            }
            entry = zipIn.getNextEntry();
        }
        zipIn.close();
    }

    /**
     * Depth first: children go before their folder, and the first failure stops the walk and
     * returns false.
     */
    public static boolean deleteDirectory(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDirectory(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * 清除资源文件
     */
    public static void clearResources() {
        String packagePath = StorageUtil.getDataRootPath(CustomApplication.appContext);

        File dir = new File(packagePath);
        File file = new File(dir, "Resource");
        File zipFile = new File(dir, "Resource.zip");

        boolean folderExists = file.exists();
        boolean zipExists = zipFile.exists();

        if (folderExists) {
            deleteDirectory(file);
        }
        if (zipExists) {
            zipFile.delete();
        }

    }

    /**
     * Unlike deleteDirectory, failures are ignored and a null listing is handled, so it removes
     * what it can and reports nothing.
     */
    public static void deleteRecursively(File directory) {
        if (directory.isFile()) {
            directory.delete();
        } else if (directory.isDirectory()) {
            File[] files = directory.listFiles();
            if (files == null || files.length == 0) {
                directory.delete();
            } else {
                for (File file : files) {
                    deleteRecursively(file);
                }
                directory.delete();
            }
        }
    }
}
