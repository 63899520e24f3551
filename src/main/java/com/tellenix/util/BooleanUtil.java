/*
 * Two identical pass-through methods that return their argument; ConfigFlags sets several of its
 * boolean flags through them.
 */
package com.tellenix.util;

/**
 * 此类把一些布尔量的配置写变量里，
 * 通过调此类方法对变量赋值，而不是直接对变量赋值
 * 这样可以避免一些地方使用了此变量，而赋值了一个永远为常量的情况
 */
public class BooleanUtil {
    /**
     * 返回传入的boolean值
     */
    public static boolean echoBoolean(boolean value) {
        return value;
    }

    public static boolean echoBooleanValue(boolean value) {
        return value;
    }
}
