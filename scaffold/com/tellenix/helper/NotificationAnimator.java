// Placeholder (GUIDE §2.8): replaced by issue 16.
package com.tellenix.helper;

import android.animation.ObjectAnimator;
import android.view.View;

public class NotificationAnimator {
	public static ObjectAnimator createAnimator(View target) {
		return ObjectAnimator.ofFloat(target, "alpha", 1f, 1f);
	}
}
