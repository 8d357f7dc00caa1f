/*
 * Stand-in for the Baidu statistics service: accepts the calls the app makes and records
 * nothing; no statistics leave the app.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    public static void autoTrace(Context context) {
    }

    public static void setAuthorizedState(Context context, boolean authorized) {
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannel) {
    }
}
