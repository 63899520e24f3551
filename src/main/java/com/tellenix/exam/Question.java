/*
 * Holds one exam question: its text parts, option texts and option views, the correct answer,
 * separate answers for test and practice mode, and per-user counters and favorite state. The
 * listeners in this package read and write its public fields, such as testAnswer, practiceAnswer,
 * options and optionViews, directly as well as through the accessors. Several accessor pairs, such
 * as getStem and getStemAlt or setOptionViews and replaceOptionViews, touch the same field.
 */
package com.tellenix.exam;

import java.util.List;

public class Question {

    /**
     * Leaves every field at its Java default: null references, counters at 0, favorite false and
     * type null.
     */
    public Question() {
    }

    // 第二个参数不被保存
    public Question(int number, int extra, int topicId, int sortOrder, int mainTestItem, String questionAnalysis, String stem,
                    String heading, String subheading, String tip, String comment, String solution,
                    List options, List optionViews, String rightAnswer, String testAnswer, String practiceAnswer, String analysis,
                    boolean favorite, String remark, String noteText, String hintText,
                    int dbType, int noteCount, int favoriteId, int wrongCount, int doneCount, int favoriteCount) {
        // The second argument, extra, is never stored, and type is not a parameter, so it stays
        // null until setType runs. options and optionViews keep the caller's list references, so
        // later changes to those lists show up here.
        this.number = number;
        this.topicId = topicId;
        this.sortOrder = sortOrder;
        this.mainTestItem = mainTestItem;
        this.heading = heading;
        this.subheading = subheading;
        this.tip = tip;
        this.comment = comment;
        this.solution = solution;
        this.options = options;
        this.optionViews = optionViews;
        this.stem = stem;
        this.questionAnalysis = questionAnalysis;
        this.rightAnswer = rightAnswer;
        this.testAnswer = testAnswer;
        this.practiceAnswer = practiceAnswer;
        this.analysis = analysis;
        this.favorite = favorite;
        this.remark = remark;
        this.noteText = noteText;
        this.hintText = hintText;
        this.dbType = dbType;
        this.noteCount = noteCount;
        this.favoriteId = favoriteId;
        this.wrongCount = wrongCount;
        this.doneCount = doneCount;
        this.favoriteCount = favoriteCount;
    }

    public void setDbType(int dbType) {
        this.dbType = dbType;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    /**
     * Returns number, the same field getNumber reads.
     */
    public int getNumberAlt() {
        return number;
    }

    public QuestionType getType() {
        return type;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    /**
     * Reads the same field as getRightAnswer; setRightAnswerAlt likewise writes rightAnswer.
     */
    public String getRightAnswerAlt() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public void setRightAnswerAlt(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public List getOptions() {
        return options;
    }

    /**
     * Returns the same list as getOptionViews.
     */
    public List getOptionViewsAlt() {
        return optionViews;
    }

    public List getOptionViews() {
        return optionViews;
    }

    public String getQuestionAnalysis() {
        return questionAnalysis;
    }

    public String getTestAnswer() {
        return testAnswer;
    }

    public String getPracticeAnswer() {
        return practiceAnswer;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public String getRemark() {
        return remark;
    }

    public int getNumber() {
        return number;
    }

    public int getTopicId() {
        return topicId;
    }

    /**
     * Same value as getTopicId.
     */
    public int getTopicIdAlt() {
        return topicId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getMainTestItem() {
        return mainTestItem;
    }

    /**
     * Same value as getNoteCount.
     */
    public int getNoteCountAlt() {
        return noteCount;
    }

    public void setNoteCount(int noteCount) {
        this.noteCount = noteCount;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public void setStem(String stem) {
        this.stem = stem;
    }

    public void setQuestionAnalysis(String questionAnalysis) {
        this.questionAnalysis = questionAnalysis;
    }

    public void setTestAnswer(String testAnswer) {
        this.testAnswer = testAnswer;
    }

    public void setPracticeAnswer(String practiceAnswer) {
        this.practiceAnswer = practiceAnswer;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Writes hintText, which getHintText returns.
     */
    public void setHint(String hint) {
        this.hintText = hint;
    }

    public void setNoteText(String noteText) {
        this.noteText = noteText;
    }

    public int getDbType() {
        return dbType;
    }

    public void setType(QuestionType questiontype) {
        this.type = questiontype;
    }

    public void setMainTestItem(int mainTestItem) {
        this.mainTestItem = mainTestItem;
    }

    public int getFavoriteId() {
        return favoriteId;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * setNumberAlt, setTopicIdAlt and setMainTestItemAlt write the same fields as setNumber,
     * setTopicId and setMainTestItem.
     */
    public void setNumberAlt(int number) {
        this.number = number;
    }

    public void setTopicIdAlt(int topicId) {
        this.topicId = topicId;
    }

    public void setMainTestItemAlt(int mainTestItem) {
        this.mainTestItem = mainTestItem;
    }

    public void setFavoriteId(int favoriteId) {
        this.favoriteId = favoriteId;
    }

    public void setOptionViews(List optionViews) {
        this.optionViews = optionViews;
    }

    /**
     * Writes analysis, as setAnalysis does.
     */
    public void setAnalysisAlt(String analysis) {
        this.analysis = analysis;
    }

    /**
     * Has the same effect as setOptionViews.
     */
    public void replaceOptionViews(List optionViews) {
        this.optionViews = optionViews;
    }

    public String getHintText() {
        return hintText;
    }

    public void setOptions(List options) {
        this.options = options;
    }

    public int getNoteCount() {
        return noteCount;
    }

    public String getHeading() {
        return heading;
    }

    public String getStem() {
        return stem;
    }

    /**
     * Same field as getStem.
     */
    public String getStemAlt() {
        return stem;
    }

    public String getSubheading() {
        return subheading;
    }

    public String getTip() {
        return tip;
    }

    public String getComment() {
        return comment;
    }

    public String getSolution() {
        return solution;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getNoteText() {
        return noteText;
    }

    /**
     * Assigned only through setType; neither constructor sets it.
     */
    public QuestionType type;

    public int number;

    /**
     * The topic id keys the stored note, the CurQuestionID extra passed to the comment screen and
     * the argument to deleteNote.
     */
    public int topicId;

    public int sortOrder;

    public int mainTestItem;

    public String heading;

    public String subheading;

    public String tip;

    public String comment;

    public String solution;

    /**
     * Option texts; the answer listeners take each entry's first character as that option's
     * letter.
     */
    public List options;

    /**
     * Option views in the same order as options; the listeners cast entry j to CompoundButton or
     * CheckBox and pair it with options.get(j).
     */
    public List optionViews;

    public String stem;

    public String questionAnalysis;

    public String rightAnswer;

    /**
     * Answer stored while ExamUtil.practiceMode is 0: sorted letters for multiple choice, one
     * letter for single choice, or the typed text for a fill-in.
     */
    public String testAnswer;

    /**
     * Answer stored in any other mode, the listeners' else branch, and kept apart from testAnswer
     * so the two modes do not overwrite each other.
     */
    public String practiceAnswer;

    /**
     * DeleteAnalysisClickListener treats null here as having no analysis to delete.
     */
    public String analysis;

    public boolean favorite;

    public String remark;

    public String noteText;

    public String hintText;

    public int dbType;

    public int noteCount;

    public int favoriteId;

    public int wrongCount;

    public int doneCount;

    public int favoriteCount;
}
