/*
 * Stand-in for Glide's bitmap transformation base (an outside library): the loader calls
 * transform with the target size for each transformation of a request, in order.
 */
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public abstract class BitmapTransformation {

    public BitmapTransformation(Context context) {
    }

    public abstract Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight);

    public abstract String getId();
}
