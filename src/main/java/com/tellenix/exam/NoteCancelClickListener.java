package com.tellenix.exam;

import android.view.View;

class NoteCancelClickListener implements View.OnClickListener {

    final NoteDialogHandler noteDialogHandler;

    NoteCancelClickListener(NoteDialogHandler notedialoghandler) {
        super();
        this.noteDialogHandler = notedialoghandler;
    }

    public void onClick(View view) {
        this.noteDialogHandler.dialog.dismiss();
    }
}
