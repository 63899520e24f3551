/*
 * Shows an AlertDialog with the progress_dialog layout, a message and one button, and keeps a
 * progress bar, a percentage and a count in step with max and progress. The setters store the
 * value and post this object to a main-looper Handler, so they may be called from worker threads
 * while run redraws on the main thread. show must come first, since every other method reads the
 * dialog it creates. The button dismisses the dialog and calls the callback's onAccept.
 */
package com.tellenix.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tellenix.jijinxiaoshou.R;

/**
 * 带进度条和一个按钮的更新对话框（progress_dialog），进度可以在工作线程中设置
 */
public class UpdateDialog implements Runnable, View.OnClickListener {

	private Context context;
	private AlertDialog dialog;
	private ConfirmCallback callback;
	// 进度在主线程中显示
	private Handler handler = new Handler(Looper.getMainLooper());
	private int max = 100;
	private int progress;

	public UpdateDialog(Context context) {
		this.context = context;
	}

	public void show(String message, String buttonText, ConfirmCallback callback) {
		this.callback = callback;
		dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.progress_dialog);
		((TextView) window.findViewById(R.id.progress_content)).setText(message);
		Button button = (Button) window.findViewById(R.id.progress_cancle_btn);
		button.setText(buttonText);
		button.setOnClickListener(this);
		// Draws the initial 0/100 state at once rather than through the handler.
		run();
	}

	public void setMax(int max) {
		this.max = max;
		handler.post(this);
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		handler.post(this);
	}

	public void incrementProgress(int diff) {
		setProgress(progress + diff);
	}

	// Dialog.dismiss 可在任意线程调用
	public void dismiss() {
		dialog.dismiss();
	}

	@Override
	public void run() {
		Window window = dialog.getWindow();
		ProgressBar bar = (ProgressBar) window.findViewById(R.id.progress_bar);
		bar.setMax(max);
		bar.setProgress(progress);
		((TextView) window.findViewById(R.id.progress_percent)).setText(progress * 100 / max + "%");
		((TextView) window.findViewById(R.id.progress_number)).setText(progress + "/" + max);
	}

	// 按钮：关闭对话框并通知调用者（取消更新）
	@Override
	public void onClick(View v) {
		dismiss();
		callback.onAccept();
	}
}
