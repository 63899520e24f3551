package com.tellenix.exam;

import android.view.View;

class NoteCancelClickListener implements View.OnClickListener {

    final NoteDialogHandler noteDialogHandler;

    NoteCancelClickListener(NoteDialogHandler noteDialogHandler) {
        super();
        this.noteDialogHandler = noteDialogHandler;
    }

    public void onClick(View view) {
        this.noteDialogHandler.dialog.dismiss();
    }
}
