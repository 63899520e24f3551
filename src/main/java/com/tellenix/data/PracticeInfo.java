package com.tellenix.data;

public class PracticeInfo {
    private long timestamp;
    int page; // 页码
    int pageSize; // 每页大小
    int index; // 序号
    String text; // 备注

    public long getTimestamp() {
        return timestamp;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getPage() {
        return page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getText() {
        return text;
    }
}
