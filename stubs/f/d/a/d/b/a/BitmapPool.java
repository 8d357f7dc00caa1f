/*
 * Stand-in for Glide's bitmap pool (an outside library): a(width, height, config) hands out a new
 * blank bitmap; nothing is pooled.
 */
package f.d.a.d.b.a;

import android.graphics.Bitmap;

public class BitmapPool {

    public Bitmap a(int width, int height, Bitmap.Config config) {
        return Bitmap.createBitmap(width, height, config);
    }
}
