package com.tellenix.constants;

/**
 * 同步状态缓存类
 */
public class SyncState {
    /** 最后同步时间 */
    public static long lastSyncTime = 0L;
    /** 最后更新时间 */
    public static long lastUpdateTime = 0L;
    /** 最后检查时间 */
    public static long lastCheckTime = 0L;
    /** 最后备份时间 */
    public static long lastBackupTime = 0L;
    /** 当前键 */
    public static String currentKey = "";
    /** 当前值 */
    public static String currentValue = "";
}
