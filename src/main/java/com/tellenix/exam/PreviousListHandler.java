/*
 * Handles login-check codes for PreviousListActivity, as the old list's handler does. Codes 1 and
 * 2 launch ModelExamActivity with the selected paper under "exam" and its position under "index".
 * Codes 3 and 4 show the re-login prompt.
 */
package com.tellenix.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tellenix.tools.MessageDialog;

class PreviousListHandler extends Handler {

	final PreviousListActivity activity;
	
	PreviousListHandler(PreviousListActivity activity){
		this.activity = activity;
	}
  
  @Override
public void handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
    case 2:
      Bundle bundle = new Bundle();
      bundle.putSerializable("exam", activity.selectedInfo);
      // The activity's own intent is retargeted, so any extras it already carries are kept.
      Intent intent = activity.getIntent();
      intent.setClass(activity, ModelExamActivity.class);
      intent.putExtras(bundle);
      intent.putExtra("index", activity.selectedIndex);
      activity.startActivityForResult(intent, 0);
      break;
    case 3:
    case 4:
      MessageDialog dialog = new MessageDialog(activity);
      dialog.showTwoButtonMessage("亲，该账号在其他手机上登陆了，请重新登陆", "暂不登陆","立即登陆",new PreviousListLoginDialogListener(this));
      break;
    }
  }
}
