/*
 * Implemented in this code by ExamDatabaseHandler and DownloadResourceCallback.
 */
package com.tellenix.tools;

/**
 * MessageDialog按钮的回调：右边按钮和单个按钮调用onConfirm，左边按钮调用onCancel
 */
public interface DialogCallback {

	void onConfirm();

	void onCancel();
}
