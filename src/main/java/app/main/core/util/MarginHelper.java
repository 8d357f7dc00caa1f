/*
 * Gives the status bar height, in pixels, for the screens whose content is drawn under the
 * status bar: they add it as a top margin or a spacer height so their title rows start below
 * the bar. getTopMargin and getStatusBarHeight give the same value.
 */
package app.main.core.util;

import android.content.res.Resources;
import android.view.View;

public class MarginHelper {
    public static MarginHelper instance;

    public static MarginHelper getInstance() {
        if (instance == null) {
            instance = new MarginHelper();
        }
        return instance;
    }

    /**
     * Reads the system "status_bar_height" dimension through the view's context; 0 when the
     * system defines none.
     */
    public int getStatusBarHeight(View view) {
        Resources resources = view.getContext().getResources();
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    public int getTopMargin(View view) {
        return getStatusBarHeight(view);
    }
}
