package com.tellenix.constants;

/**
 * 应用常量接口
 */
public interface AppConstants {

    /**
     * QQ群加入标志
     */
    String QQ_GROUP_JOINED_FLAG = "had_joined_qq_group";

    /**
     * 数字列表正则表达式（逗号分隔）
     */
    String NUMERIC_LIST_PATTERN = "^[0-9]+(,[0-9]+)*$";
}
