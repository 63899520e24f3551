/*
 * Full-width popup menu for changing the avatar. The caller's listener receives both the
 * take-photo and pick-photo clicks and must tell them apart by the clicked view's id. Cancel only
 * closes the popup.
 */
package com.tellenix.component.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.tellenix.jijinxiaoshou.R;

/**
 * 更换头像的弹出菜单：拍照、从相册选择、取消
 */
public class ExamPopupWindow extends PopupWindow {

	public ExamPopupWindow(Activity activity, View.OnClickListener listener) {
		super(activity);
		View menuView = View.inflate(activity, R.layout.layout_dialog_pic, null);
		menuView.findViewById(R.id.takePhotoBtn).setOnClickListener(listener);
		menuView.findViewById(R.id.pickPhotoBtn).setOnClickListener(listener);
		menuView.findViewById(R.id.cancelBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setContentView(menuView);
		// Spans the screen width and is only as tall as its buttons.
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 点击弹窗以外的地方关闭
		setFocusable(true);
		// A background is set together with the focusable flag so that touches outside close the
		// popup; 0xb0000000 is a translucent black.
		setBackgroundDrawable(new ColorDrawable(0xb0000000));
		setAnimationStyle(R.style.PopupAnimation);
	}
}
