// Placeholder (GUIDE §2.8): replaced by issue 6.
package com.tellenix.tools;

import android.view.animation.Animation;

class GalleryAnimation extends Animation {
	GalleryAnimation(GalleryFlipper flipper) {
	}

	void animateTo(int slot) {
	}
}
