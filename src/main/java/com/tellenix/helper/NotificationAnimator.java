/*
 * Builds an unstarted 600 ms shake that moves the view 12 px right, then 12 px left, then back.
 */
package com.tellenix.helper;

import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 通知栏的提醒动画：左右轻摇，由调用者设置重复次数并启动
 */
public class NotificationAnimator {

	public static ObjectAnimator createAnimator(View target) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(target, "translationX", 0, 12, -12, 0);
		animator.setDuration(600);
		return animator;
	}
}
