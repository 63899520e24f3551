/*
 * Asks before deleting a question's analysis note. If the question's analysis is null, it only
 * shows a toast. Otherwise a two-button MessageDialog passes a confirmation to
 * DeleteConfirmCallback, which reads this listener's owner and question back.
 */
package com.tellenix.exam;

import android.view.View;
import android.widget.Toast;

import com.tellenix.tools.MessageDialog;

class DeleteAnalysisClickListener implements View.OnClickListener {

    final Question question;

    final TopicAdapter owner;

    DeleteAnalysisClickListener(TopicAdapter owner, Question question) {
        super();
        this.owner = owner;
        this.question = question;
    }

    public void onClick(View view)
    {
        if(this.question.analysis == null)
            Toast.makeText(this.owner.mContext, "\u89E3\u6790\u5DF1\u4E3A\u7A7A", 1000).show();
        else
            (new MessageDialog(this.owner.mContext)).showTwoButtonMessage("\u60A8\u786E\u5B9A\u5220\u9664\u8BE5\u89E3\u6790\u5417\uFF1F", "\u53D6\u6D88", "\u786E\u5B9A", new DeleteConfirmCallback(this));
    }
}
