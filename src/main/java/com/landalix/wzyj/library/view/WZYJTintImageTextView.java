/*
 * A title bar button: an icon followed by a text, side by side and centred. setNightMode switches
 * the text and icon between day colours and white.
 */
package com.landalix.wzyj.library.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalix.wzyj.R;

public class WZYJTintImageTextView extends LinearLayout {

    public ImageView imageView;
    public TextView textView;

    public WZYJTintImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        textView = new TextView(context);
        addView(imageView);
        addView(textView);
    }

    /**
     * 0 clears the icon.
     */
    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * @param size text size in sp
     */
    public void setTextSize(float size) {
        textView.setTextSize(size);
    }

    public void setTextBold(boolean bold) {
        textView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }

    public void setNightMode(boolean night) {
        // The text takes the colours WZYJCommonTitleBar gives the title (white at night, dark
        // blue by day); the icon turns white at night and shows its own colours by day.
        textView.setTextColor(getResources().getColor(night ? R.color.wzyj_color_FFFFFF : R.color.wzyj_color142D58));
        if (night) {
            imageView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        } else {
            imageView.clearColorFilter();
        }
    }
}
