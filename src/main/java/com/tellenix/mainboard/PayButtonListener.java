/*
 * Saves the entered code into activity.pendingText. Unless the stored user is the guest account,
 * it then runs ChargeForVipThread on a PayRequestThread; guests only get a toast.
 */
package com.tellenix.mainboard;

import android.view.View;

import com.tellenix.account.model.UserAccount;

 class PayButtonListener implements View.OnClickListener
 {
	final PayActivity activity;
	 PayButtonListener(PayActivity _activity)
	 {
		 activity=_activity ;
	 }
	@Override
	public void onClick(View v)
	{
			
		// pendingText is set before the guest check, so it changes even when no charge starts.
		activity.pendingText=activity.cdCodeEdit.getText().toString();
		// A compareTo result of 0 means an exact, case-sensitive match.
		if (UserAccount.getInstance().load(activity).userName.compareTo("guestJiJinXiaoShou")==0)
		{
			activity.showToast("请注册后再来充值，我们将为您提供最优质的服务！！！");
		}
		else
		{
			new PayRequestThread(this,new ChargeForVipThread(activity)).start();
		}
		
	}
 }
