/*
 * Maps charge result codes 0 to 7 to toasts. Code 0 also saves vip level "9" to the stored account
 * before finishing, and code 6 finishes without touching the account. The other codes leave the
 * screen open.
 */
package com.tellenix.mainboard;

import android.os.Handler;
import android.os.Message;

import com.tellenix.account.model.UserAccount;

class PayResultHandler extends Handler
{
	final PayActivity activity;
	PayResultHandler(PayActivity _activity)
	{
		activity=_activity;
	}
	@Override
	public void handleMessage(Message msg)
	{
		// A code outside 0 to 7 matches no case and has no effect.
		switch (msg.what)
		{
		case 0:
		{
			
			UserAccount userAccount=UserAccount.getInstance().load(activity);
			userAccount.vipLevel="9";
			UserAccount.getInstance().saveAccount(userAccount,activity);
			activity.showToast("您已成功成为VIP用户，我们将提供给您最优质的服务");
			activity.finish();
		}
			break;
		case 1:
		{
			activity.showToast("你的用户密码可能错误，我们软件是一个ID绑定一个手机，请您重新注册");
		}
			break;
		case 2:
		{
			activity.showToast("此用户名已经充值过，无须再充值！！！");
		}
			break;
		case 3:
		{
			activity.showToast("充值码不正确，请您输入正确的充值码");
		}
			break;
		case 4:
		{
			activity.showToast("网络超时，请连接网络");
		}
			break;
		case 5:
		{

			activity.showToast("你还没有注册，请您注册后再充值！！！");
		}
			break;
		case 6:
		{

			activity.showToast("30元已充值成功！");
			activity.finish();
		}
			break;
		case 7:
		{

			activity.showToast("30元试用已结束，为了能更好的使用星题库，请充值");
		}
			break;
		}
	}
}
