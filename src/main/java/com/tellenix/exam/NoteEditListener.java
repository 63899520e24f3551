/*
 * Opens and runs the note editor for the question at TopicActivity.curIndex. A click builds an
 * AlertDialog with the note_submit layout, limits input to 1000 characters and loads the stored
 * note. It keeps a character counter up to date as the text changes. The save and cancel listeners
 * read dialog and noteInput back from this object. loadNote and saveNote look the question up
 * again each time they are called, so they follow whatever curIndex holds at that moment.
 */
package com.tellenix.exam;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tellenix.data.ExamDatabase;
import com.tellenix.data.RecordInfo;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.account.model.UserAccount;

class NoteEditListener implements TextWatcher, View.OnClickListener {

    /**
     * Counter pattern; 37 characters show as "37/1000", and the 1000 matches the length filter set
     * on the input.
     */
    private String counterFormat;

    /**
     * A new dialog is built on every click; the save and cancel listeners dismiss whichever dialog
     * was built last.
     */
    AlertDialog dialog;

    EditText noteInput;

    final TopicAdapter owner;

    private Button cancelButton;

    private Button saveButton;

    private TextView wordCounter;

    NoteEditListener(TopicAdapter owner) {
        super();
        this.owner = owner;
        this.counterFormat = "%d" + "/" + 1000;
    }

    protected String loadNote() {
        return ExamDatabase.getNote(((Question) TopicActivity.topics.get(TopicActivity.curIndex)).getTopicId(), this.owner.mContext);
    }

    protected void saveNote(String content) {
        RecordInfo record = new RecordInfo();
        // The record carries only the topic id, the note text and the main test item; no other
        // field is set here.
        record.setQuestionId(((Question) TopicActivity.topics.get(TopicActivity.curIndex)).getTopicId());
        record.setNote(content);
        record.setMainTestItem(((Question) TopicActivity.topics.get(TopicActivity.curIndex)).getMainTestItem());
        //保存到数据库
        ExamDatabase.saveNote(this.owner.mContext, record);
    }

    public void afterTextChanged(Editable editable)
    {
        // Runs after each edit, so the label follows the current length.
        this.wordCounter.setText(String.format(this.counterFormat, new Object[] {
            Integer.valueOf(editable.length())
        }));
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onClick(View view) {
        // Guests see a register notice, but unlike the comment button, the editor still opens for
        // them.
        if (UserAccount.getInstance().load(this.owner.mContext).userName.compareTo("guestJiJinXiaoShou") == 0) {
            Toast.makeText(this.owner.mContext, this.owner.mContext.getString(R.string.notice_guest_register), Toast.LENGTH_SHORT).show();
        }
        this.dialog = (new android.app.AlertDialog.Builder(this.owner.mContext)).create();
        this.dialog.show();
        Window window = this.dialog.getWindow();
        // Setting the content view on the shown dialog's window is what lets the findViewById
        // calls below locate the note views.
        window.setContentView(R.layout.note_submit);
        this.noteInput = (EditText) window.findViewById(R.id.note_input);
        this.wordCounter = (TextView) window.findViewById(R.id.note_word_left);
        this.saveButton = (Button) window.findViewById(R.id.note_save_btn);
        this.cancelButton = (Button) window.findViewById(R.id.note_cancel_btn);
        this.noteInput.setFilters(new InputFilter[] {
            new android.text.InputFilter.LengthFilter(1000)
        });
        // The stored note is set before this object is registered as a watcher, so this setText
        // does not update the counter; the next lines set it by hand.
        this.noteInput.setText(loadNote());
        this.noteInput.addTextChangedListener(this);
        this.wordCounter.setText(String.format(this.counterFormat, new Object[] {
            Integer.valueOf(this.noteInput.length())
        }));
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard come up for the EditText inside
        // the AlertDialog.
        this.dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        this.saveButton.setOnClickListener(new NoteSaveClickListener(this));
        this.cancelButton.setOnClickListener(new NoteCancelClickListener(this));
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
