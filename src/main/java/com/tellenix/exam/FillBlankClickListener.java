/*
 * Submits a typed fill-in answer. The current mode's answer field is cleared, then the trimmed
 * text is stored and, outside special mode, saved. The pager moves on only if the owner reports a
 * non-empty user answer and the question is not the last one.
 */
package com.tellenix.exam;

import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tellenix.data.ExamDatabase;

/**
 * 提交EditText中输入的答案
 */
class FillBlankClickListener implements View.OnClickListener {

    final EditText edit;

    final Question question;

    final TopicAdapter owner;

    FillBlankClickListener(TopicAdapter owner, Question question, EditText edit) {
        super();
        this.owner = owner;
        this.question = question;
        this.edit = edit;
    }

    public void onClick(View view) {
        // Clearing first means a blank or whitespace-only submission leaves the field empty in
        // memory instead of keeping an earlier answer; that empty value is not saved.
        if (ExamUtil.practiceMode == 0) {
            this.question.testAnswer = "";
        } else {
            this.question.practiceAnswer = "";
        }
        String answer = this.edit.getText().toString().trim();
        if (answer.compareTo("") != 0) {
            if (ExamUtil.practiceMode == 0) {
                this.question.testAnswer = answer;
                if (!TopicActivity.isSpecialMode) {
                    ExamDatabase.updateQuestionAnswer(this.owner.mContext, this.question, ExamUtil.practiceMode);
                }
            } else {
                this.question.practiceAnswer = answer;
                if (!TopicActivity.isSpecialMode) {
                    ExamDatabase.updateQuestionAnswer(this.owner.mContext, this.question, ExamUtil.practiceMode);
                }
            }
        }
        // The check uses the owner's getUserAnswer, not the typed text, to decide whether anything
        // was answered.
        if (this.owner.getUserAnswer(this.question).compareTo("") == 0) {
            Toast.makeText(this.owner.mContext, "您尚未作答", 500).show();
        } else {
            if (ExamUtil.practiceMode == 1) {
                ExamUtil.answersShown = true;
            }
            System.out.println(TopicActivity.curIndex);
            System.out.println(ExamUtil.totalQuestionCount);
            // This uses >= where the radio handler uses >: with 20 questions, index 19 already
            // counts as the last and the pager is not advanced.
            if (TopicActivity.curIndex >= ExamUtil.totalQuestionCount - 1) {
                Toast.makeText(this.owner.mContext, "已经是最后一题", 500).show();
            } else {
                this.owner.bindPager();
            }
        }
    }
}
