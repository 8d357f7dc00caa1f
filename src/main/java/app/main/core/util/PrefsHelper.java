/*
 * The app's one preference store: the account saved at login and every flag the screens keep
 * live in the application's default SharedPreferences. The preferences are looked up from
 * AppMain.getApp() on each call, so the store always follows the running application.
 */
package app.main.core.util;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import gw.com.sdk.app.AppMain;

public class PrefsHelper {
    public static PrefsHelper instance;

    public static PrefsHelper getInstance() {
        if (instance == null) {
            instance = new PrefsHelper();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(AppMain.getApp());
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    /**
     * With commit true the value is written to disk before this returns; otherwise it is written
     * in the background. Either way later reads see it at once.
     */
    public void putString(String key, String value, boolean commit) {
        SharedPreferences.Editor editor = getPreferences().edit().putString(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
