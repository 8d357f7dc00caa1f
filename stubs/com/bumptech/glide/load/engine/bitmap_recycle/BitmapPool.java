/*
 * Stand-in for Glide's bitmap pool (an outside library): get(width, height, config) hands out a new
 * blank bitmap; nothing is pooled.
 */
package com.bumptech.glide.load.engine.bitmap_recycle;

import android.graphics.Bitmap;

public class BitmapPool {

    public Bitmap get(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}
