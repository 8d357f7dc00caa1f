/*
 * Thin wrapper over android.util.Log for the app's debug output. The forms without a tag log
 * under TAG.
 */
package app.base.core;

import android.util.Log;

public class DebugLog {
    public static final String TAG = "DebugLog";

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
