/*
 * On any broadcast it receives, reloads the avatar from ExamUtil.avatarUrl into both topPicView
 * and tableIconView with the activity's image options. The URL is read at receive time, so the
 * last value set is used.
 */
package com.tellenix.mainboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tellenix.exam.ExamUtil;

class ImageRefreshReceiver extends BroadcastReceiver
{
	final MainActivity activity;
	ImageRefreshReceiver(MainActivity _activity)
	{
		activity=_activity;
	
	}
	@Override
	public void onReceive(Context context, Intent intent)
	{
		activity.imageLoader.displayImage(ExamUtil.avatarUrl, activity.topPicView,
				activity.imageOptions);
		activity.imageLoader.displayImage(ExamUtil.avatarUrl, activity.tableIconView,
				activity.imageOptions);
	}
}
