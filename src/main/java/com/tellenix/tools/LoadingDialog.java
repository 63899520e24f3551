/*
 * Builds a loading dialog from the customprogressdialog layout and keeps the most recent one in a
 * static field. create, setMessage and setTitle act on that static instance rather than on the
 * receiver, and each call to create replaces it.
 */
package com.tellenix.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellenix.jijinxiaoshou.R;

public class LoadingDialog extends Dialog {

	private Context context = null;
	private static LoadingDialog instance = null;

	public LoadingDialog(Context context) {
		super(context);
		this.context = context;
	}

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
	}

	public static LoadingDialog create(Context context) {
		instance = new LoadingDialog(context, R.style.CustomProgressDialog);
		instance.setContentView(R.layout.customprogressdialog);
		instance.getWindow().getAttributes().gravity = Gravity.CENTER;

		return instance;
	}

	public LoadingDialog setTitle(String title) {
		return instance;
	}

	public LoadingDialog setMessage(String message) {

		TextView tv = (TextView) instance.findViewById(R.id.id_tv_loadingmsg);
		if (tv != null) {
			tv.setText(message);
		}

		return instance;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		if (LoadingDialog.instance == null) {
			return;
		}

		ImageView imageView = (ImageView) LoadingDialog.instance
				.findViewById(R.id.loadingImageView);
		// The image's background must be an AnimationDrawable, or this cast throws; starting in
		// the focus callback means the dialog window exists when the frame animation begins.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView
				.getBackground();
		animationDrawable.start();
	}

}
