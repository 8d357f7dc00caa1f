/*
 * Stand-in for the host SDK's configuration store: boolean flags kept in the application's
 * default SharedPreferences, false until set.
 */
package gw.com.sdk.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class GTConfig {
    public static GTConfig instance;

    public static GTConfig instance() {
        if (instance == null) {
            instance = new GTConfig();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppMain.getApp());
    }

    public boolean getBooleanValue(String key) {
        return getPreferences().getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
