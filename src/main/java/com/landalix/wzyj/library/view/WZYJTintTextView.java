/*
 * The title bar's right-hand text; a plain TextView under the name the title bar uses.
 */
package com.landalix.wzyj.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class WZYJTintTextView extends TextView {

    public WZYJTintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
