package com.tellenix.mainboard;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.tellenix.data.account.UserAccount;
import com.tellenix.jijinxiaoshou.R;
import com.tellenix.tools.ActivityJumper;
import com.tellenix.ui.popup.ExamPopupWindow;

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
		if(!MainActivity.slideMenu.isContentShowing())
		{
			MainActivity.slideMenu.showContent();
		}
		else
		{
			if (UserAccount.getInstance().load(activity).username
					.equalsIgnoreCase("guestJiJinXiaoShou"))
			{
			
				Intent intent = new Intent(activity, LoginActivity.class);
				ActivityJumper.jump(activity, intent);
			}
			else
			{
				activity.dataManager=new ExamPopupWindow(activity,activity.clickListener);
				View view = View.inflate(activity.context,R.layout.main_exam ,
						null);
				activity.dataManager.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				
				
			}
		}
	}
}
