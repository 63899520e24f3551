/*
 * Saves the trimmed note through NoteEditListener.saveNote and rejects empty or whitespace-only
 * text with a toast. After saving, it closes the dialog and refreshes the topic container's slots
 * from the activity's adapter.
 */
package com.tellenix.exam;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class NoteSaveClickListener implements View.OnClickListener {

    final NoteEditListener editor;

    NoteSaveClickListener(NoteEditListener editor) {
        super();
        this.editor = editor;

    }

    public void onClick(View view) {
        String note = this.editor.noteInput.getText().toString().trim();
        if (TextUtils.isEmpty(note)) {
            Toast.makeText(this.editor.owner.mContext, "请填写解析内容再提交", Toast.LENGTH_SHORT).show();
        } else {
            this.editor.saveNote(note);
            Toast.makeText(this.editor.owner.mContext, "解析已保存", Toast.LENGTH_SHORT).show();
            this.editor.dialog.dismiss();
            TopicActivity.topicContainer.updateSlots(TopicActivity.adapter);
        }
    }
}
