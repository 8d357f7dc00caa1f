/*
 * An icon of the title bar that turns white in night mode and shows its own colours by day.
 */
package com.landalix.wzyj.library.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.ImageView;

public class WZYJTintImageView extends ImageView {

    public WZYJTintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onNightMode(boolean night) {
        if (night) {
            setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        } else {
            clearColorFilter();
        }
    }
}
