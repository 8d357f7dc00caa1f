/*
 * Filters repeated taps: a tap within CLICK_INTERVAL ms of the last accepted one counts as a fast
 * click and should be ignored.
 */
package common.module.core.util;

import android.os.SystemClock;

public class ClickGuard {
    public static final long CLICK_INTERVAL = 500;
    /**
     * Time of the last accepted tap on the elapsed-realtime clock; it starts one interval back so
     * the first tap is always accepted.
     */
    public static long lastClickTime = -CLICK_INTERVAL;

    /**
     * Returns true for a fast click. Only accepted taps move lastClickTime, so steady tapping
     * still gets through once per interval.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
