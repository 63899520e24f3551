/*
 * Callback with one method, called when the dialog is accepted.
 */
package com.tellenix.tools;

/**
 * UpdateDialog按钮的回调
 */
public interface ConfirmCallback {

	void onAccept();

}
