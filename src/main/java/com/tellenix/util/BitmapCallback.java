/*
 * Receives the bitmap that DataRequester.loadBitmap found in memory, on disk or over the network.
 */
package com.tellenix.util;

import android.graphics.Bitmap;

public interface BitmapCallback {
	void onBitmapLoaded(Bitmap bitmap);
}
