package com.tellenix.data;

public class RecordInfo {
    int level;
    private String title;
    private String subtitle;
    private String summary;
    String detail;
    int count;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }


    public String getSummary() {
        return summary;
    }

    public String getDetail() {
        return detail;
    }
}
