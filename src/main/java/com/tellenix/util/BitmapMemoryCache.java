/*
 * Memory cache of bitmaps keyed by url, where each entry weighs its pixel bytes, so maxSize is a
 * byte budget.
 */
package com.tellenix.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapMemoryCache extends LruCache<String, Bitmap> {

    final DataRequester requester;

    BitmapMemoryCache(DataRequester requester, int maxSize) {
        super(maxSize);
        this.requester = requester;
    }

    /**
     * Bytes per row times rows, e.g. a 100x100 ARGB_8888 bitmap has 400-byte rows and weighs
     * 40000.
     */
    protected int sizeOfBitmap(String key, Bitmap bitmap) {
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        return this.sizeOfBitmap(key, bitmap);
    }
}
