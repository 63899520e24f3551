/*
 * Opens the comment screen for a question after starting an upload of pending notes. A guest
 * account only gets a toast. For other users, the records from getUserInfoUploads whose info table
 * is 2 are collected. If there are any, the owner's handler gets message 10000, the code
 * SyncHandler uses to show the sync dialog, and then SyncManager.uploadNotes runs with that same
 * handler.
 */
package com.tellenix.exam;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.tellenix.comment.BlogCommentActivity;
import com.tellenix.data.ExamDatabase;
import com.tellenix.data.PracticeInfo;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.SyncManager;
import com.tellenix.account.model.UserAccount;

import java.util.ArrayList;
import java.util.List;

class BlogCommentClickListener implements View.OnClickListener {

    final Question question;

    final TopicAdapter owner;

    BlogCommentClickListener(TopicAdapter owner, Question question) {
        super();
        this.owner = owner;
        this.question = question;
    }

    public void onClick(View view)
    {
        // A guest is recognised by comparing the stored user name with a fixed guest name, and
        // never reaches the upload or the comment screen.
        if(UserAccount.getInstance().load(this.owner.mContext).userName.compareTo("guestJiJinXiaoShou") == 0)
        {
            Toast.makeText(this.owner.mContext, this.owner.mContext.getString(R.string.guest_look_note), Toast.LENGTH_SHORT).show();
        } else
        {
            List list = ExamDatabase.getUserInfoUploads(this.owner.mContext);
            ArrayList arraylist = new ArrayList();
            for(int i = 0; i < list.size(); i++)
            {
                PracticeInfo practiceinfo = (PracticeInfo)list.get(i);
                // Only records with info table 2 are sent here; all other records in the list are
                // skipped.
                if(practiceinfo.getInfoTable() == 2)
                    arraylist.add(list.get(i));
            }

            if(arraylist.size() > 0)
            {
                this.owner.handler.sendEmptyMessage(10000);
                (new SyncManager(this.owner.mContext)).uploadNotes(arraylist, this.owner.handler);
            }
            // The comment screen is started right after uploadNotes returns, whether or not any
            // record was found, with the question's topic id as the CurQuestionID extra.
            Intent intent = new Intent();
            intent.setClass(this.owner.mContext, BlogCommentActivity.class);
            intent.putExtra("CurQuestionID", this.question.getTopicId());
            this.owner.mContext.startActivity(intent);
        }
    }
}
