package com.tellenix.exam;

/**
 * Question.type stays null until one of these is set through setType.
 */
public enum QuestionType {

    SINGLE_CHOICE, // 单选
    MULTIPLE_CHOICE, // 多选
    ANALYSIS    // 解答
}
