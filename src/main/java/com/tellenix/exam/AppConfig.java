package com.tellenix.exam;

/**
 * 应用配置（CustomApplication持有的实例）
 */
public class AppConfig {
}
