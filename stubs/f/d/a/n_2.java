/*
 * Stand-in for the image loader's short entry point (an outside library, Glide): a(context) and
 * c(context) give the same loader as com.bumptech.glide.Glide.with(context).
 */
package f.d.a;

import android.content.Context;

import com.bumptech.glide.Glide;

public class n_2 {

    public static Glide a(Context context) {
        return Glide.with(context);
    }

    public static Glide c(Context context) {
        return Glide.with(context);
    }
}
