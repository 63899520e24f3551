package com.tellenix.exam;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.MessageDialog;

class OldPreviousListHandler extends Handler {

	final PreviousListActivity_old activity;
	
	OldPreviousListHandler(PreviousListActivity_old activity){
		this.activity = activity;
	}
  
  @Override
public void handleMessage(Message msg) {
    switch (msg.what) {
    case 1:
    case 2:
      Bundle bundle2 = new Bundle();
      bundle2.putSerializable("exam", activity.selectedInfo);
      Intent intent2 = activity.getIntent();
      intent2.setClass(activity, ModelExamActivity.class);
      intent2.putExtras(bundle2);
      intent2.putExtra("index", activity.selectedIndex);
      activity.overridePendingTransition(R.anim.push_no, R.anim.push_right_out);
      activity.startActivityForResult(intent2, 0);
      break;
    case 3:
    case 4:
      MessageDialog dialog = new MessageDialog(activity);
      dialog.showTwoButtonMessage("亲，该账号在其他手机上登陆了，请重新登陆", "暂不登陆","立即登陆",new OldPreviousListLoginDialogListener(this));
      break;
    }
  }
}
