package com.tellenix.constants;

/**
 * 本次学习时间记录的缓存类
 */
public class SyncState {
    /** 登录时间 */
    public static long loginTime = 0L;
    /** 退出时间 */
    public static long exitTime = 0L;
    /** 做题时长 */
    public static long exerciseTime = 0L;
    /** 听课时长 */
    public static long listenTime = 0L;
    /** 做过题的章节 */
    public static String exerciseIds = "";
    /** 听课ID */
    public static String listenIds = "";
}
