/*
 * Holds one note entry whose question id, text, time and favorite flag line up with MyNote's
 * QuestionId, MyNote, TimeDate and Favorite columns, plus a code string that table lacks.
 */
package com.tellenix.data;

public class ProgressInfo {
    /**
     * Fields with no modifier are visible throughout com.tellenix.data. Until set, the numbers
     * read 0 and the strings read null.
     */
    int favorite;
    String content;
    private String code;
    long timeDate;
    int questionId;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setTimeDate(long timeDate) {
        this.timeDate = timeDate;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    public int getFavorite() {
        return favorite;
    }

    public String getContent() {
        return content;
    }

    public long getTimeDate() {
        return timeDate;
    }
}
