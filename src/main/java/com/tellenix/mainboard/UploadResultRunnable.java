/*
 * Acts on the upload reply code on the UI thread. Code 1 starts an avatar fetch through
 * SyncManager, codes 0, 10 and 11 show the same error toast, and any other code does nothing.
 */
package com.tellenix.mainboard;

import android.widget.Toast;

import com.tellenix.tools.SyncManager;

class UploadResultRunnable implements Runnable
{
	final ImageUploadTask task;
	final Integer code;
	UploadResultRunnable(ImageUploadTask _task,Integer _code)
	{
		task=_task;
		code=_code;
	}
	@Override
	public void run()
	{
		switch (code)
	       {
			case 0:
				
				Toast.makeText(task.activity.context, "抱歉上传错误", Toast.LENGTH_SHORT).show();
				
				
				break;
			case 1:
				
				
				new SyncManager(task.activity.context).fetchAvatar();
				
				
				break;
			case 10:
				
				Toast.makeText(task.activity.context, "抱歉上传错误", Toast.LENGTH_SHORT).show();
				
				
				break;
			case 11:
				
				Toast.makeText(task.activity.context, "抱歉上传错误", Toast.LENGTH_SHORT).show();
				
				
				break;
			// Unlisted codes give the user no feedback.
			default:
				break;
			}
	}
	
}
