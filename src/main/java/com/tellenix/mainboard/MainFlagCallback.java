/*
 * Confirmation callback that only sets ExamUtil's resource-update-cancelled flag; unlike
 * MainConfirmCallback, it leaves any running download alone.
 */
package com.tellenix.mainboard;

import com.tellenix.exam.ExamUtil;
import com.tellenix.tools.ConfirmCallback;

class MainFlagCallback implements ConfirmCallback {
	final MainActivity activity;
	MainFlagCallback(MainActivity mainActivity){
		activity = mainActivity;
	}
	@Override
	public void onAccept() {
		ExamUtil.resourceUpdateCancelled = true;
	}
}
