/*
 * Dialog callback whose confirm action runs the activity's prepareExam through the owning handler,
 * while cancel does nothing.
 */
package com.tellenix.exam;

import com.tellenix.tools.DialogCallback;

class ExamCancelCallback implements DialogCallback {
    final ExamMessageHandler handler;

    @Override
public void onCancel() {}

    @Override
public void onConfirm() {
        handler.activity.prepareExam();
    }

ExamCancelCallback(ExamMessageHandler handler) {
    super();
        this.handler = handler;
    }
}
