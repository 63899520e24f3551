/*
 * Turns ModifyPwdActivity message codes into toasts. For MSG_CODE_VERIFIED it starts
 * ChangePwdTask, whose result messages come back through this same handler. Only a successful
 * change finishes the activity.
 */
package com.tellenix.mainboard;

import android.os.Handler;
import android.os.Message;

class ModifyPwdHandler extends Handler
{
	final ModifyPwdActivity activity;
	ModifyPwdHandler(ModifyPwdActivity _activity)
	{
		activity=_activity;
	}
	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{

		case ModifyPwdActivity.MSG_PASSWORD_CHANGED:
		{
			activity.showToast("密码修改成功！");
			activity.finish();
			break;
		}
		case ModifyPwdActivity.MSG_TIMEOUT:
		{
			activity.showToast("网络超时，请连接网络");
			break;
		}
		case ModifyPwdActivity.MSG_SMS_ERROR:
		{
			// lastMessage is a static field that SmsEventHandler fills just before sending
			// MSG_SMS_ERROR, so the toast shows the text current when this message is handled.
			activity.showToast(ModifyPwdActivity.lastMessage);
			break;
		}
		case ModifyPwdActivity.MSG_CODE_VERIFIED:
			// Runs the password request off the UI thread. The array is empty because
			// ChangePwdTask does not use its params.
			new ChangePwdTask(activity).execute(new Void[0]);
			break;
		case ModifyPwdActivity.MSG_NO_USER:
		{
			activity.showToast("该用户名不存在，请重新注册");
			break;
		}
		case ModifyPwdActivity.MSG_ERROR:
		{
			activity.showToast("密码修改失败");
			break;
		}
	
		case ModifyPwdActivity.MSG_OLD_PASSWORD_MISMATCH:
		{
			activity.showToast("题库保存的旧密码与通行证密码不一致");
			break;
		}
		
		default:
			break;
		}
	}
}
