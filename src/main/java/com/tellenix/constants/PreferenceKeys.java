package com.tellenix.constants;

import com.tellenix.util.VersionUtil;

/**
 * SharedPreferences存储键常量接口
 */
public interface PreferenceKeys {

    /**
     * 设置中心键
     */
    String SETTINGS_CENTER_KEY = "settting_center";

    /**
     * 云同步键
     */
    String SYNC_CLOUD_KEY = "sync_cloud";

    /**
     * 最后崩溃时间键
     */
    String LAST_CRASH_TIME_KEY = "last_carsh_time";

    /**
     * 首次运行键
     */
    String FIRST_RUN_KEY = "is_first_run" + VersionUtil.getVersionName();
}
