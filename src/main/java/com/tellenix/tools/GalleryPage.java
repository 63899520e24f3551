/*
 * One of three full-size frames in GalleryFlipper. Each shows one question view and is placed
 * left, center or right by scrolling its content.
 */
package com.tellenix.tools;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;

/**
 * 翻页器的一个槽位：铺满翻页器的容器，放一道题的视图，靠水平滚动摆到左、中、右
 */
class GalleryPage {
	final GalleryFlipper flipper;
	final int slotIndex;
	final FrameLayout container;

	GalleryPage(GalleryFlipper flipper, int slotIndex, GalleryFlipper parent) {
		this.flipper = flipper;
		this.slotIndex = slotIndex;
		container = new FrameLayout(flipper.context);
		parent.addView(container, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	// 放入第position题；超出范围（-1 或总数）时空着
	void updateView(int position) {
		// The old child is passed to the adapter as convertView so that its view can be reused.
		View old = container.getChildAt(0);
		container.removeAllViews();
		if (position >= 0 && position < flipper.getFilpperCount()) {
			container.addView(flipper.adapter.getView(position, old, container));
		}
	}

	void requestContainerFocus() {
		container.requestFocus();
	}

	int getScrollPosition() {
		return container.getScrollX();
	}

	// 摆到相对当前槽位的位置，再加上拖动的距离
	void scrollToOffset(int x, int y, int currentSlot) {
		// Uses this slot's offset relative to currentSlot, plus x; for example, a 100 px drag adds
		// 100 to every slot.
		container.scrollTo(flipper.slotOffset(slotIndex, currentSlot) + x, y);
	}
}
