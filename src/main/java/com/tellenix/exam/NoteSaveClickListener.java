package com.tellenix.exam;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class NoteSaveClickListener implements View.OnClickListener {

    final NoteDialogHandler noteDialogHandler;

    NoteSaveClickListener(NoteDialogHandler noteDialogHandler) {
        super();
        this.noteDialogHandler = noteDialogHandler;

    }

    public void onClick(View view) {
        String note = this.noteDialogHandler.noteInput.getText().toString().trim();
        if (TextUtils.isEmpty(note)) {
            Toast.makeText(this.noteDialogHandler.owner.mContext, "请填写解析内容再提交", Toast.LENGTH_SHORT).show();
        } else {
            this.noteDialogHandler.saveNote(note);
            Toast.makeText(this.noteDialogHandler.owner.mContext, "解析已保存", Toast.LENGTH_SHORT).show();
            this.noteDialogHandler.dialog.dismiss();
            TopicActivity.topicContainer.updateSlots(TopicActivity.adapter);
        }
    }
}
