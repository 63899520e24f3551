/*
 * Holds one stored answer as plain values: a database type number, question id, sub-question id
 * and answer text, shaped like the TestScheduleUpload columns except that the ids are kept as
 * strings.
 */
package com.tellenix.data;

public class AccountInfo {
    /**
     * These three fields are package-private, so code in com.tellenix.data can set them without
     * the setters; each is null until set.
     */
    String questionId;
    String subQuestionId;
    String answer;
    private int dataBaseType;

    public int getDataBaseType() {
        return dataBaseType;
    }

    public void setDataBaseType(int dataBaseType) {
        this.dataBaseType = dataBaseType;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionId() {
        return this.questionId;
    }

    public void setSubQuestionId(String subQuestionId) {
        this.subQuestionId = subQuestionId;
    }

    public String getSubQuestionId() {
        return this.subQuestionId;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnswer() {
        return this.answer;
    }
}
