// Placeholder (GUIDE §2.8): replaced by issue 6.
package com.tellenix.tools;

import android.database.DataSetObserver;

class GalleryDataObserver extends DataSetObserver {
	GalleryDataObserver(GalleryFlipper flipper) {
	}
}
