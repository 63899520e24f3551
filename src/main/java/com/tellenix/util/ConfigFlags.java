/*
 * Build-wide switches; the four flags LogUtil reads are all false, so LogUtil prints nothing.
 */
package com.tellenix.util;

/**
 * 这里放置一些业务逻辑上用得到的常量。
 *
 */
public interface ConfigFlags {
    /**
     * Fields set through BooleanUtil are not compile-time constants, while literal ones such as
     * enableTestMode are, and the compiler copies those into the code that reads them.
     */
    public static final boolean isReleaseBuild = BooleanUtil.echoBoolean(false);

    public static final boolean isPreview = BooleanUtil.echoBoolean(true);
    public static final boolean enableTestMode = false;
    public static final boolean enableDebugLog = false;
    public static final boolean enableInfoLog = BooleanUtil.echoBooleanValue(false);
    public static final boolean enableDebugOutput = BooleanUtil.echoBooleanValue(false);
    public static final boolean enableWarnLog = BooleanUtil.echoBooleanValue(false);
    public static final boolean enableErrorLog = BooleanUtil.echoBooleanValue(false);
    public static final long cacheTimeoutSeconds = 5;
    public static final int maxCacheSize = 300;
    public static final boolean enableOfflineMode = false;

}
