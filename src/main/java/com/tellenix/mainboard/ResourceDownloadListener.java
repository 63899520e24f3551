/*
 * HTTP callback for the resource archive download. Loading updates the update dialog's percentage.
 * On failure it closes the dialog and, if no picture resources exist, clears the resources and
 * posts a network error. On success it hands unzipping to a background UnzipResourceTask.
 */
package com.tellenix.mainboard;

import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tellenix.exam.ExamUtil;
import com.tellenix.util.ThreadUtil;

class ResourceDownloadListener extends RequestCallBack {
	final MainActivity activity;
	ResourceDownloadListener(MainActivity mainActivity) {
		activity = mainActivity;
	}
	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// The percentage is current*100/total in long arithmetic, so 512 of 2048 gives 25; total
		// must be non-zero.
		activity.updateDialog.setProgress((int) (current * 100 / total));
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onFailure(HttpException httpexception,String string) {
		activity.updateDialog.dismiss();
		if(!activity.hasPictureResources()){
			ExamUtil.clearResourceFiles();
			Message msg = Message.obtain();
			msg.what = MainActivity.MSG_NETWORK_ERROR;
			activity.handler.sendMessage(msg);
		}

	}
	@Override
	public void onSuccess(ResponseInfo responseinfo) {
		ThreadUtil.runInBackground(new UnzipResourceTask(this));
	}
	
}
