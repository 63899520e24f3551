/*
 * Sends the new password, encoded by PasswordEncoder, to the exam service inside a GET URL built
 * from the phone number. It then reads the integer "code" from the JSON map reply and reports the
 * outcome to ModifyPwdActivity's handler. A code of 1 also stores the encoded password locally,
 * but only when the phone matches the saved account's user name.
 */
package com.tellenix.mainboard;

import android.os.AsyncTask;

import java.util.Map;

import com.tellenix.account.model.UserAccount;
import com.tellenix.data.ExamDatabase;
import com.tellenix.tools.PasswordEncoder;

class ChangePwdTask extends AsyncTask<Void, Void, Integer>
{
	final ModifyPwdActivity activity;
	ChangePwdTask(ModifyPwdActivity _activity)
	{
		activity=_activity;
	}
	@Override
	protected Integer doInBackground(Void... params)
	{
		return fetchPasswordResult(params);
	}
	
	private Integer fetchPasswordResult(Void... params)
	{
		int code;
		PasswordEncoder encoder = new PasswordEncoder();
		String url = "http://www.exam-service.example/user/" + activity.phone + "/"
				+ encoder.encode(activity.newPassword) + ".do";
		try
		{
			Map<String, Integer> result = ModifyPwdActivity.restTemplate.getForObject(url, Map.class);
			// A missing "code" key makes unboxing throw, and the catch below turns that into code
			// 2, the same as a network failure.
			code = result.get("code");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			code = 2;// 连不上服务器或回复不全，按网络超时提示
		}

		// Mapping of non-success codes: 2 is timeout, 10 is no such user, 11 is old-password
		// mismatch, and anything else is the generic error, so a reply of 7 ends as MSG_ERROR.
		if (code != 1)
		{
			if (code == 2)
				activity.handler.sendEmptyMessage(ModifyPwdActivity.MSG_TIMEOUT);
			else if (code == 10)
				activity.handler.sendEmptyMessage(ModifyPwdActivity.MSG_NO_USER);
			else if (code == 11)
				activity.handler.sendEmptyMessage(ModifyPwdActivity.MSG_OLD_PASSWORD_MISMATCH);
			else
				activity.handler.sendEmptyMessage(ModifyPwdActivity.MSG_ERROR);
		}
		else
		{
			// 保存新密码，之后的登录和同步都用它
			if (activity.phone.equals(UserAccount.getInstance().load(activity).userName))
				ExamDatabase.updatePassword(encoder.encode(activity.newPassword), activity);
			// The success message is sent whether or not the local password was updated.
			activity.handler.sendEmptyMessage(ModifyPwdActivity.MSG_PASSWORD_CHANGED);
		}
		return code;
	}

}
