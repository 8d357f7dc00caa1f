/*
 * Stand-in for the host platform's version info: the build label is the app's version code
 * from its package info, or "" when that cannot be read.
 */
package platform.sdk.core.util;

import android.content.pm.PackageManager;

import gw.com.sdk.app.AppMain;

public class VersionInfo {

    public static String getBuildLabel() {
        try {
            return String.valueOf(AppMain.getApp().getPackageManager()
                    .getPackageInfo(AppMain.getApp().getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
