package com.tellenix.exam;

import android.widget.Toast;

import com.tellenix.tools.DialogCallback;

class DeleteConfirmCallback implements DialogCallback {

    final DeleteAnalysisClickListener listener;

    DeleteConfirmCallback(DeleteAnalysisClickListener deleteanalysisclicklistener) {
        this.listener = deleteanalysisclicklistener;
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onConfirm() {
        TopicAdapter.deleteAnalysis(this.listener.owner, this.listener.question.topicId);
        TopicActivity.topicContainer.resetAdapter(TopicActivity.adapter);
        Toast.makeText(this.listener.owner.mContext, "\u5220\u9664\u6210\u529F", 1000).show();
    }
}
