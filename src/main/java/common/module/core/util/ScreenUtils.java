/*
 * Screen measurements for layout code.
 */
package common.module.core.util;

import android.content.Context;

public class ScreenUtils {

    /**
     * The width of the current display in pixels.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
