/*
 * A Glide bitmap transformation that redraws a bitmap onto an ARGB_8888 bitmap of the same size,
 * keeping only a rounded rectangle whose corner radius is given in dp and stored in pixels. The
 * cache id includes the radius, so results for different radii are cached apart.
 */
package com.landalix.wzyj.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class WZYJGlideRoundImage extends BitmapTransformation {
    /**
     * This transformation's own radius in pixels, so transformations with other radii keep theirs.
     */
    public float cornerRadius;

    /**
     * Constructor
     */
    public WZYJGlideRoundImage(Context context) {
        // Uses a default radius of 4 dp.
        this(context, 4);
    }


    /**
     * Constructor
     *
     * @param dp      : corner radius in dp
     */
    public WZYJGlideRoundImage(Context context, int dp) {
        super(context);
        // Converts dp to pixels with the system display density. At density 3.0, 180 dp gives 540
        // px, stored in this instance's field that transformRound reads.
        cornerRadius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    public Bitmap transformRound(BitmapPool pool, Bitmap bitmap) {

        // A null input gives a null result.
        if (bitmap == null) {
            return null;
        }

        Bitmap dstBitmap = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // If the pool supplies no bitmap, a new one of the same size is created.
        if (dstBitmap == null) {
            dstBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(dstBitmap);
        Paint paint = new Paint();

        // The CLAMP shader paints the source pixels only where the rounded rectangle is drawn.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return dstBitmap;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the output keeps the input's size.
        return transformRound(pool, toTransform);
    }

    @Override
    public String getId() {
        // The radius is rounded into the id, so 540.0 px gives the class name followed by "540".
        return WZYJGlideRoundImage.class.getName() + Math.round(cornerRadius);
    }

}
