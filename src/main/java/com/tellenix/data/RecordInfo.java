/*
 * Pairs a question id and a MainTestItem number, the two columns of MyFavorite and MyWrongSet,
 * with four strings: common subject, subject, answer and note.
 */
package com.tellenix.data;

public class RecordInfo {
    /**
     * mainTestItem, note and questionId are package-private. The other three fields are private
     * and reachable only through their accessors. Unset ints read 0 and unset strings read null.
     */
    int mainTestItem;
    private String commonSubject;
    private String subject;
    private String answer;
    String note;
    int questionId;

    public int getMainTestItem() {
        return mainTestItem;
    }

    public void setMainTestItem(int mainTestItem) {
        this.mainTestItem = mainTestItem;
    }

    public void setCommonSubject(String commonSubject) {
        this.commonSubject = commonSubject;
    }

    public int getQuestionId() {
        return questionId;
    }

    public void setQuestionId(int questionId) {
        this.questionId = questionId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getCommonSubject() {
        return commonSubject;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getSubject() {
        return subject;
    }

    public void setNote(String note) {
        this.note = note;
    }


    public String getAnswer() {
        return answer;
    }

    public String getNote() {
        return note;
    }
}
