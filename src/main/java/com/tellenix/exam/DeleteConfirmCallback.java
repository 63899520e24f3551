/*
 * Runs the deletion once the user confirms it. The owning TopicAdapter deletes the note for the
 * question's topic id. The topic container's slots are then refreshed from the activity's adapter,
 * and a toast is shown.
 */
package com.tellenix.exam;

import android.widget.Toast;

import com.tellenix.tools.DialogCallback;

class DeleteConfirmCallback implements DialogCallback {

    final DeleteAnalysisClickListener listener;

    DeleteConfirmCallback(DeleteAnalysisClickListener listener) {
        this.listener = listener;
    }

    /**
     * Cancelling does nothing, so the note stays.
     */
    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        this.listener.owner.deleteNote(this.listener.question.topicId);
        TopicActivity.topicContainer.updateSlots(TopicActivity.adapter);
        Toast.makeText(this.listener.owner.mContext, "\u5220\u9664\u6210\u529F", 1000).show();
    }
}
