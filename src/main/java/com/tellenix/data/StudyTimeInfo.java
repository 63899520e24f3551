package com.tellenix.data;

public class StudyTimeInfo {
    int kind;
    long startTime;
    long endTime;
    long updateTime;

    long elapsed;
    String label;
    String note;

    public String getLabel() {
        return label;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getKind() {
        return kind;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getElapsed() {
        return elapsed;
    }

}
