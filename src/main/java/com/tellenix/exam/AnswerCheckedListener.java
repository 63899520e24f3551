/*
 * Handles a change of choice in a single-choice question's radio group. It finds which option view
 * is now checked and stores that option's first character as the test or practice answer, chosen
 * by ExamUtil.practiceMode. Unless TopicActivity.isSpecialMode is set, it saves the answer to the
 * database. It then redraws the option icons and rebinds the pager through the owning
 * TopicAdapter.
 */
package com.tellenix.exam;

import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.tellenix.data.ExamDatabase;

/**
 * 答案选项点击监听
 *
 */
class AnswerCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final Question question;

    final TopicAdapter owner;

    AnswerCheckedListener(TopicAdapter owner, Question question) {
        super();
        this.owner = owner;
        this.question = question;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // In practice mode (1) any choice marks answers as shown, and this happens before any of
        // the checks below.
        if (ExamUtil.practiceMode == 1) {
            ExamUtil.answersShown = true;
        }
        System.out.println(TopicActivity.curIndex);
        System.out.println(ExamUtil.totalQuestionCount);
        // If the guest share dialog is shown for the next question number (curIndex + 1), nothing
        // is stored or redrawn.
        if (ExamUtil.showGuestShareDialog(this.owner.mContext, TopicActivity.curIndex + 1)) {
            return;
        }
        // Position guard: with 20 questions, a curIndex of 20 or more is past the last index, 19,
        // and only gets the last-question toast.
        if (TopicActivity.curIndex > ExamUtil.totalQuestionCount - 1) {
            Toast.makeText(this.owner.mContext, "已经是最后一题", 500).show();
        } else {
            for (int j = 0; j < this.question.optionViews.size(); j++) {
                // Both the id match and isChecked are tested, so a button the group is unchecking
                // does not store an answer.
                if (checkedId == ((CompoundButton) this.question.optionViews.get(j)).getId() && ((CompoundButton) this.question.optionViews.get(j)).isChecked()) {
                    if (ExamUtil.practiceMode == 0) {
                        // Only the first character of the option text is kept; for example, an
                        // option whose text starts with "B" stores "B".
                        this.question.testAnswer = this.question.options.get(j).toString().substring(0, 1);
                        if (!TopicActivity.isSpecialMode) {
                            ExamDatabase.updateQuestionAnswer(this.owner.mContext, this.question, ExamUtil.practiceMode);
                        }
                    } else {
                        this.question.practiceAnswer = this.question.options.get(j).toString().substring(0, 1);
                        if (!TopicActivity.isSpecialMode) {
                            ExamDatabase.updateQuestionAnswer(this.owner.mContext, this.question, ExamUtil.practiceMode);
                        }
                    }
                    this.owner.setOptionDrawables(this.question);
                    this.owner.bindPager();
                }
            }
        }
    }
}
