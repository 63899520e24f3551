/*
 * Handles the exam button in two steps. A first tap opens the slide menu. A tap while the menu is
 * open either sends the guest account to LoginActivity or shows an ExamPopupWindow wired to
 * activity.avatarClickListener.
 */
package com.tellenix.mainboard;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.tellenix.account.model.UserAccount;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.util.ActivityAnimator;
import com.tellenix.component.popup.ExamPopupWindow;

class ExamButtonClickListener implements View.OnClickListener
{
	final MainActivity activity;
	ExamButtonClickListener(MainActivity _activity)
	{
		activity=_activity;
		
	}
	@Override
	public void onClick(View v)
	{
		if(!MainActivity.slideMenu.isOpen())
		{
			MainActivity.slideMenu.open();
		}
		else
		{
			// The guest check here ignores case.
			if (UserAccount.getInstance().load(activity).userName
					.equalsIgnoreCase("guestJiJinXiaoShou"))
			{
			
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
				ActivityAnimator.overrideTransition(activity);
			}
			else
			{
				// Each tap replaces activity.avatarPopup with a new popup. The inflated main_exam
				// view is only passed as the anchor for showAtLocation at the bottom centre.
				activity.avatarPopup=new ExamPopupWindow(activity,activity.avatarClickListener);
				View view = View.inflate(activity.context,R.layout.main_exam ,
						null);
				activity.avatarPopup.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
				
			}
		}
	}
}
