/*
 * Shows a non-cancelable alert built from R.layout.dialog, in either a one-button or a two-button
 * form, and routes button presses to a DialogCallback. Each show call stores its callback and
 * AlertDialog in package fields. The listener classes read those fields when a button is pressed,
 * call the callback, and then dismiss the dialog.
 */
package com.tellenix.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.tellenix.jijinxiaoshou.R;

public class MessageDialog {

	private Context context;
	/**
	 * Every show call overwrites this field, and the listeners read it at click time, so they act
	 * on the most recent call's callback.
	 */
	DialogCallback callback;
	public AlertDialog dialog;

	public MessageDialog(Context context) {
		this.context = context;
	}

	public void showMessage(String message, DialogCallback callback) {
		this.callback = callback;
		dialog = new AlertDialog.Builder(context).create();
		// Because the dialog is not cancelable, back presses and outside touches cannot close it,
		// and it closes only through its buttons after the callback runs.
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		// The layout is set after show(), because AlertDialog installs its own content while
		// showing; the findViewById lookups below depend on this custom layout being in place.
		window.setContentView(R.layout.dialog);

		Button exitBtn = (Button) window.findViewById(R.id.exit_btn);
		Button cancelBtn = (Button) window.findViewById(R.id.cancel_btn);
		View divideView = window.findViewById(R.id.divide_view);
		Button singleBtn = (Button) window.findViewById(R.id.single_btn);

		// 隐藏左右两个按钮
		exitBtn.setVisibility(View.GONE);
		cancelBtn.setVisibility(View.GONE);
		// 隐藏分割线
		divideView.setVisibility(View.GONE);

		TextView titleText = (TextView) window.findViewById(R.id.oneBtnInfo);
		TextView messageText = (TextView) window.findViewById(R.id.price);
		titleText.setText("星题库温馨提示");
		messageText.setText(message);
		singleBtn.setText("确定");
		// The single button goes to OkClickListener, which reports onConfirm.
		singleBtn.setOnClickListener(new OkClickListener(this));
	}

	public void showTwoButtonMessage(String message, String left, String right,
			DialogCallback callback) {
		this.callback = callback;
		dialog = new AlertDialog.Builder(context).create();
		dialog.setCancelable(false);
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog);
		Button exitBtn = (Button) window.findViewById(R.id.exit_btn);
		Button cancelBtn = (Button) window.findViewById(R.id.cancel_btn);
		Button singleBtn = (Button) window.findViewById(R.id.single_btn);
		// 隐藏单个按钮
		singleBtn.setVisibility(View.GONE);

		TextView titleText = (TextView) window.findViewById(R.id.oneBtnInfo);
		TextView messageText = (TextView) window.findViewById(R.id.price);
		titleText.setText("星题库温馨提示");
		messageText.setText(message);
		exitBtn.setText(left);
		cancelBtn.setText(right);
		// The left button (exit_btn) reports onCancel and the right button (cancel_btn) reports
		// onConfirm, whatever their ids suggest.
		exitBtn.setOnClickListener(new CancelClickListener(this));
		cancelBtn.setOnClickListener(new ConfirmClickListener(this));
	}

}
