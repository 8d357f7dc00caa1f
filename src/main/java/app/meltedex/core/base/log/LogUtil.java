/*
 * Thin wrapper over android.util.Log. i without a tag logs under TAG.
 */
package app.meltedex.core.base.log;

import android.util.Log;

public class LogUtil {
    public static final String TAG = "LogUtil";

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
