/*
 * Reports free space on external storage and picks the root folder for the app's data. Both space
 * methods compute whole megabytes as block size times available blocks, divided twice by 1024 with
 * integer division.
 */
package com.tellenix.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.text.DecimalFormat;

/**
 * 闪存检测工具
 *
 */
public class StorageUtil {

    // 获得可用的外部存储
    public static String getAvailableSpaceText() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long freeBlocks = statFs.getAvailableBlocks();
        long availableSize = blockSize * freeBlocks / 1024 / 1024;// MB
        String displayText = String.valueOf(availableSize) + "MB";

        // Above 1000 MB the text switches to GB, dividing by 1000 with up to two decimals, e.g.
        // 2048 MB gives "2.05GB"; exactly 1000 MB stays "1000MB".
        if (availableSize > 1000) {// 大于1000MB显示为GB
            DecimalFormat format = new DecimalFormat("#.##");
            double display = Double.valueOf(availableSize) * 1.0 / 1000.0;
            displayText = format.format(display) + "GB";
        }
        return displayText;
    }

    /**
     * 获取数据的根路径
     */
    public static String getDataRootPath(Context context) {
        String status = Environment.getExternalStorageState();
        String packagePath;

        // Falls back to internal app storage when external storage is not mounted; both paths end
        // with a slash.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            packagePath = Environment.getExternalStorageDirectory() + "/EverStar/JJXS/";
        } else {
            packagePath = context.getFilesDir().getPath() + "/JJXS/";
        }
        return packagePath;
    }

    /**
     * 获取外部存储的可用空间（MB）
     */
    public static long getAvailableSpaceMb() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long freeBlocks = statFs.getAvailableBlocks();
        long availableSize = blockSize * freeBlocks / 1024 / 1024;// MB

        return availableSize;
    }
}
