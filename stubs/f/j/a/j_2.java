/*
 * Stand-in for a status bar helper library (an outside library): i(activity) gives a helper for
 * the activity's window; l(colorRes) and k(darkText) choose the bar colour and icon shade, g()
 * applies them to the window, a() releases the activity.
 */
package f.j.a;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class j_2 {
    public Activity activity;
    public int colorRes;
    public boolean darkText;

    public j_2(Activity activity) {
        this.activity = activity;
    }

    public static j_2 i(Activity activity) {
        return new j_2(activity);
    }

    public j_2 l(int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public j_2 k(boolean darkText) {
        this.darkText = darkText;
        return this;
    }

    public void g() {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (colorRes != 0) {
            window.setStatusBarColor(activity.getColor(colorRes));
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkText
                ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void a() {
        activity = null;
    }
}
