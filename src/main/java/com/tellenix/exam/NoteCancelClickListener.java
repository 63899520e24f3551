/*
 * Closes the note dialog held by the NoteEditListener, keeping nothing that was typed.
 */
package com.tellenix.exam;

import android.view.View;

class NoteCancelClickListener implements View.OnClickListener {

    final NoteEditListener editor;

    NoteCancelClickListener(NoteEditListener editor) {
        super();
        this.editor = editor;
    }

    public void onClick(View view) {
        this.editor.dialog.dismiss();
    }
}
