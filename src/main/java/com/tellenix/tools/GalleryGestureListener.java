/*
 * Feeds touch gestures to GalleryFlipper by setting touched, direction and flipPending for it to
 * act on.
 */
package com.tellenix.tools;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 翻页手势：横向拖动时跟着移动三个槽位，横向快速滑动时记下翻页方向（-1 下一页，1 上一页）
 */
class GalleryGestureListener implements GestureDetector.OnGestureListener {
	final GalleryFlipper flipper;

	GalleryGestureListener(GalleryFlipper flipper) {
		this.flipper = flipper;
	}

	public boolean onDown(MotionEvent e) {
		// Returning true keeps the detector delivering the rest of the gesture.
		return true;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Mostly vertical moves are left alone so the page's own vertical scrolling still works.
		if (e1 == null || Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
			return false;
		}
		flipper.touched = true;
		// Measured from the start of the gesture, so dragging left by 100 px gives 100 and shifts
		// every slot by 100 px.
		int drag = (int) (e1.getX() - e2.getX());
		for (int i = 0; i < 3; i++) {
			flipper.slots[i].scrollToOffset(drag, 0, flipper.currentSlot);
		}
		return true;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (Math.abs(velocityX) < Math.abs(velocityY)) {
			return false;
		}
		flipper.direction = velocityX < 0 ? -1 : 1;
		flipper.flipPending = true;
		return true;
	}
}
