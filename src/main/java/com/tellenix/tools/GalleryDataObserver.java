/*
 * Redraws the three flipper slots from the adapter whenever the adapter's data changes.
 */
package com.tellenix.tools;

import android.database.DataSetObserver;

/**
 * 题目数据变化时重画三个槽位
 */
class GalleryDataObserver extends DataSetObserver {
	final GalleryFlipper flipper;

	GalleryDataObserver(GalleryFlipper flipper) {
		this.flipper = flipper;
	}

	@Override
	public void onChanged() {
		flipper.updateSlots(flipper.adapter);
	}
}
