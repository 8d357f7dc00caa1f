/*
 * Stand-in for a Glide load request (an outside library). into(view) decodes the model
 * at once on the calling thread (Integer resource id, Uri or byte array), runs the transformations
 * in order at the view's size and sets the result on the ImageView. With transformations and a view
 * that has no size yet, it waits for the view's layout. A model that cannot be read leaves the
 * view as it was.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.io.IOException;
import java.io.InputStream;

public class RequestBuilder {
    public final Context context;
    public final Object model;
    public BitmapTransformation[] transformations = new BitmapTransformation[0];

    public RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder transform(BitmapTransformation... transformations) {
        this.transformations = transformations;
        return this;
    }

    public void into(ImageView view) {
        Bitmap bitmap = decode();
        if (bitmap == null) {
            return;
        }
        if (transformations.length > 0 && (view.getWidth() == 0 || view.getHeight() == 0)) {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (right > left && bottom > top) {
                        view.removeOnLayoutChangeListener(this);
                        show(view, bitmap);
                    }
                }
            });
            return;
        }
        show(view, bitmap);
    }

    private void show(ImageView view, Bitmap bitmap) {
        BitmapPool pool = new BitmapPool();
        for (BitmapTransformation transformation : transformations) {
            bitmap = transformation.transform(pool, bitmap, view.getWidth(), view.getHeight());
        }
        view.setImageBitmap(bitmap);
    }

    private Bitmap decode() {
        if (model instanceof Integer) {
            return BitmapFactory.decodeResource(context.getResources(), (Integer) model);
        }
        if (model instanceof byte[]) {
            byte[] bytes = (byte[]) model;
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        if (model instanceof Uri) {
            try (InputStream in = context.getContentResolver().openInputStream((Uri) model)) {
                return BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                return null;
            }
        }
        return null;
    }
}
