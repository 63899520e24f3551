package com.tellenix.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapMemoryCache extends LruCache<String, Bitmap> {

    final ImageLoader2 outer;

    BitmapMemoryCache(ImageLoader2 outer, int maxSize) {
        super(maxSize);
        this.outer = outer;
    }

    protected int sizeOfBitmap(String k, Bitmap v) {
        return v.getRowBytes() * v.getHeight();
    }

    @Override
    protected int sizeOf(String k, Bitmap v) {
        return this.sizeOfBitmap(k, v);
    }
}
