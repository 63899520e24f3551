// Placeholder (GUIDE §2.8): replaced by issue 6.
package com.tellenix.tools;

import android.view.GestureDetector;
import android.view.MotionEvent;

class GalleryGestureListener implements GestureDetector.OnGestureListener {
	GalleryGestureListener(GalleryFlipper flipper) {
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
