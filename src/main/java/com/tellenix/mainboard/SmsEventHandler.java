/*
 * Receives SMS verification callbacks and forwards them to ModifyPwdActivity's handler. A
 * successful event 3 sends MSG_CODE_VERIFIED, which leads on to the password change request. Every
 * failure sends MSG_SMS_ERROR after setting lastMessage.
 */
package com.tellenix.mainboard;

import android.text.TextUtils;

import cn.smssdk.EventHandler;
import cn.smssdk.utils.SMSLog;

import org.json.JSONObject;

class SmsEventHandler extends EventHandler
{
	final ModifyPwdActivity activity;
	SmsEventHandler(ModifyPwdActivity _activity)
	{
		activity=_activity;
	}
	@Override
	public void afterEvent(int event, int result, Object data)
	{
		// A result of -1 means success; successful events other than 3 are ignored.
		if (result == -1)
		{
			// event 3 starts the password change request
			if (event == 3)
			{
				activity.handler.sendEmptyMessage(ModifyPwdActivity.MSG_CODE_VERIFIED);
			}
		}
		else
		{
			try
			{
				((Throwable) data).printStackTrace();
				Throwable throwable = (Throwable) data;
				// The failure's message is parsed as JSON. A non-JSON message, or data that is not
				// a Throwable, throws inside this try and falls through to the generic text below.
				JSONObject object = new JSONObject(throwable.getMessage());
				String des = object.optString("detail");
				if (!TextUtils.isEmpty(des))
				{
					// lastMessage is written before sending so that the handler reads this text.
					ModifyPwdActivity.lastMessage = des;
					activity.handler.sendEmptyMessage(ModifyPwdActivity.MSG_SMS_ERROR);
					return;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				SMSLog.getInstance().w(e);
			}
			ModifyPwdActivity.lastMessage = "网络异常，请稍后重试";
			activity.handler.sendEmptyMessage(ModifyPwdActivity.MSG_SMS_ERROR);
		}

	}
}
