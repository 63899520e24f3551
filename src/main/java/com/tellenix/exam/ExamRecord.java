/*
 * Plain data holder with public fields and no behaviour; callers fill and read the fields
 * directly.
 */
package com.tellenix.exam;

import com.tellenix.tools.ExamInfo;

/**
 * 测试记录
 */

public class ExamRecord {
    public boolean isDownloaded;
    public String type;
    public String title;
    public int total;
    public double stars;
    public int duration;
    public ExamInfo info;
}
