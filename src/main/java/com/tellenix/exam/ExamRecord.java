package com.tellenix.exam;

import com.tellenix.tools.ExamInfo;

/**
 * 测试记录
 */

public class ExamRecord {
    public boolean isDownloaded;
    public String path;
    public String title;
    public int total;
    public double progress;
    public int count;
    public ExamInfo info;
}
