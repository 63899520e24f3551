// Placeholder (GUIDE §2.8): replaced by issue 6.
package com.tellenix.tools;

class GalleryPage {
	GalleryPage(GalleryFlipper flipper, int slotIndex, GalleryFlipper parent) {
	}

	void updateView(int position) {
	}

	void requestContainerFocus() {
	}

	int getScrollPosition() {
		return 0;
	}

	void scrollToOffset(int offset, int drag, int currentSlot) {
	}
}
