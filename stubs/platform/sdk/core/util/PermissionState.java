/*
 * Stand-in for the host platform's permission state: ready when the app holds both start-up
 * permissions, phone state and external storage.
 */
package platform.sdk.core.util;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import gw.com.sdk.app.AppMain;

public class PermissionState {

    public static boolean isReady() {
        return ContextCompat.checkSelfPermission(AppMain.getApp(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(AppMain.getApp(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
