/*
 * Builds a multiple-choice answer from the checked boxes when submit is pressed. The current
 * mode's answer field is seeded with "N", and each checked option's first letter is appended once.
 * The letters are then sorted and the "N" is removed. Saving happens only in that removal step,
 * and only outside special mode. A result that is neither empty nor "N" moves the pager on;
 * otherwise a toast asks the user to choose.
 */
package com.tellenix.exam;

import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import com.tellenix.data.ExamDatabase;

import java.util.Arrays;

class MultiChoiceSubmitListener implements android.view.View.OnClickListener {

    final Question question;

    final TopicAdapter owner;

    MultiChoiceSubmitListener(TopicAdapter owner, Question question) {
        super();
        this.owner = owner;
        this.question = question;
    }

    public void onClick(View view) {
        if (ExamUtil.practiceMode == 0) {
            // The "N" seed keeps the field non-null while letters are appended, and remains as the
            // whole answer when no box is checked.
            this.question.testAnswer = "N";
        } else {
            this.question.practiceAnswer = "N";
        }
        for (int j = 0; j < this.question.optionViews.size(); j++) {
            CheckBox checkbox = (CheckBox) this.question.optionViews.get(j);
            String letter = ((String) this.question.options.get(j)).substring(0, 1);
            // The contains test skips a letter that is already in the answer, so no letter is
            // added twice.
            if (checkbox.isChecked() && !this.owner.getUserAnswer(this.question).contains(letter)) {
                if (ExamUtil.practiceMode == 0) {
                    this.question.testAnswer = this.question.testAnswer + letter;
                } else {
                    this.question.practiceAnswer = this.question.practiceAnswer + letter;
                }
            }
        }

        char letters[] = this.owner.getUserAnswer(this.question).toCharArray();
        // Example: with C and A checked the field is "NCA", which sorts to "ACN"; the next step
        // strips "N" to give "AC".
        Arrays.sort(letters);
        if (ExamUtil.practiceMode == 0) {
            this.question.testAnswer = new String(letters);
        } else {
            this.question.practiceAnswer = new String(letters);
        }
        // The answer differs from "N" yet contains it only when some letter was added; "ACN"
        // becomes "AC" and is saved, while a bare "N" is neither stripped nor saved.
        if (this.owner.getUserAnswer(this.question).compareTo("N") != 0 && this.owner.getUserAnswer(this.question).contains("N")) {
            if (ExamUtil.practiceMode == 0) {
                this.question.testAnswer = this.question.testAnswer.replace("N", "");
                if (!TopicActivity.isSpecialMode) {
                    ExamDatabase.updateQuestionAnswer(this.owner.mContext, this.question, ExamUtil.practiceMode);
                }
            } else {
                this.question.practiceAnswer = this.question.practiceAnswer.replace("N", "");
                if (!TopicActivity.isSpecialMode) {
                    ExamDatabase.updateQuestionAnswer(this.owner.mContext, this.question, ExamUtil.practiceMode);
                }
            }
        }
        if (this.owner.getUserAnswer(this.question).compareTo("") != 0 && this.owner.getUserAnswer(this.question).compareTo("N") != 0) {
            if (ExamUtil.practiceMode == 1) {
                ExamUtil.answersShown = true;
            }
            // On the last question the option icons are redrawn before rebinding; on any other
            // question only the pager is rebound.
            if (TopicActivity.curIndex >= ExamUtil.totalQuestionCount - 1) {
                this.owner.setOptionDrawables(this.question);
            }
            this.owner.bindPager();
        } else {
            Toast.makeText(this.owner.mContext, "您尚未选择任何答案", 500).show();
        }
    }
}
