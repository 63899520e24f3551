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

		case 1:
		{
			activity.showToast("密码修改成功！");
			activity.finish();
			break;
		}
		case 2:
		{
			activity.showToast("网络超时，请连接网络");
			break;
		}
		case 3:
		{
			activity.showToast(ModifyPwdActivity.lastMessage);
			break;
		}
		case 4:
			new ChangePwdTask(activity).execute(new Void[0]);
			break;
		case 5:
		{
			activity.showToast("该用户名不存在，请重新注册");
			break;
		}
		case 6:
		{
			activity.showToast("密码修改失败");
			break;
		}
	
		case 7:
		{
			activity.showToast("题库保存的旧密码与通行证密码不一致");
			break;
		}
		
		default:
			break;
		}
	}
}
