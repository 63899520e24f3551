/*
 * Keeps a check box option's checked state and icon in step with the user's tap. A checked option
 * gets the owner's boxClickDrawables entry and an unchecked one gets boxDrawables, both indexed by
 * the button's view id.
 */
package com.tellenix.exam;

import android.widget.CompoundButton;

/**
 * 用户点击选择选项时的事件监听器
 * 
 */
class OptionCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final int index;

    final Question question;

    final TopicAdapter owner;

    OptionCheckedListener(TopicAdapter owner, Question question, int index) {
        super();
        this.owner = owner;
        this.question = question;
        this.index = index;
    }

    // compoundbutton 点击的选项 ，boolean 是否点击选项框
    public void onCheckedChanged(CompoundButton compoundbutton, boolean isChecked) {
        // The view id is used as a position in optionViews and in both drawable arrays, so option
        // ids must run from 0 to the option count minus one.
        int i = compoundbutton.getId();
        if (isChecked) {
            // 确定点击选项框时的状态
            ((CompoundButton) this.question.optionViews.get(i)).setChecked(true);
            // 对当前选中的选项设置 setCompoundDrawablesWithIntrinsicBounds 效果！！
            ((CompoundButton) this.question.optionViews.get(this.index)).setCompoundDrawablesWithIntrinsicBounds(this.owner.boxClickDrawables[i], 0, 0, 0);
        } else {
            ((CompoundButton) this.question.optionViews.get(i)).setChecked(false);
            ((CompoundButton) this.question.optionViews.get(i)).setCompoundDrawablesWithIntrinsicBounds(this.owner.boxDrawables[i], 0, 0, 0);
        }
    }
}
