/*
 * Animates the three GalleryFlipper slots from where they are currently scrolled to their places
 * around the target slot.
 */
package com.tellenix.tools;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 翻页动画：三个槽位从当前位置滑到以slot为当前页的位置
 */
class GalleryAnimation extends Animation {
	final GalleryFlipper flipper;
	final int[] distance = new int[3];
	int slot;

	GalleryAnimation(GalleryFlipper flipper) {
		this.flipper = flipper;
	}

	/**
	 * Must run before the animation starts: it records each slot's remaining distance and takes
	 * the flipper's duration and interpolator.
	 */
	void animateTo(int slot) {
		this.slot = slot;
		for (int i = 0; i < 3; i++) {
			distance[i] = flipper.slots[i].getScrollPosition() - flipper.slotOffset(i, slot);
			// 换到另一边的槽位直接就位
			if (Math.abs(distance[i]) > flipper.width) {
				distance[i] = 0;
			}
		}
		setDuration(flipper.animationDuration);
		setInterpolator(flipper.interpolator);
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		for (int i = 0; i < 3; i++) {
			// The remaining distance shrinks to zero; for example, 300 px at interpolated time 0.5
			// leaves 150.
			flipper.slots[i].scrollToOffset(Math.round(distance[i] * (1 - interpolatedTime)), 0, slot);
		}
	}
}
