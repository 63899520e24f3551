/*
 * Carries one upload entry: question id, info-table number, operation flag and note text, which
 * match the UserInfoUpload columns, plus a timestamp that table has no column for.
 */
package com.tellenix.data;

public class PracticeInfo {
    private long timestamp;
    /**
     * This field and the next three are package-private, so same-package code can reach them
     * directly. The numbers default to 0 and the note to null.
     */
    int questionId; // 题目ID
    int infoTable; // 信息类别
    int operFlag; // 操作标志
    String note; // 笔记

    public long getTimestamp() {
        return timestamp;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setInfoTable(int infoTable) {
        this.infoTable = infoTable;
    }

    public int getInfoTable() {
        return infoTable;
    }

    public void setOperFlag(int operFlag) {
        this.operFlag = operFlag;
    }

    public int getOperFlag() {
        return operFlag;
    }

    public String getNote() {
        return note;
    }
}
