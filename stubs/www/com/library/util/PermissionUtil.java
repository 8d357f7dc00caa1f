/*
 * Stand-in for the library's permission helper: asks for two runtime permissions and tells the
 * listener whether both were granted. The activity hands its onRequestPermissionsResult to
 * onRequestPermissionsResult here.
 */
package www.com.library.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionUtil {
    public int requestCode;
    public OnRequestPermissionResult listener;

    public interface OnRequestPermissionResult {
        void onGranted();

        void onRefused();
    }

    public void requestPermission(Activity activity, String permission1, String permission2, int requestCode, OnRequestPermissionResult listener) {
        if (ContextCompat.checkSelfPermission(activity, permission1) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activity, permission2) == PackageManager.PERMISSION_GRANTED) {
            listener.onGranted();
            return;
        }
        this.requestCode = requestCode;
        this.listener = listener;
        ActivityCompat.requestPermissions(activity, new String[]{permission1, permission2}, requestCode);
    }

    /**
     * Reports the pending request once: granted only when every result is granted; an empty
     * result (the request was cancelled) counts as refused. Other request codes are ignored.
     */
    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (listener == null || requestCode != this.requestCode) {
            return;
        }
        OnRequestPermissionResult pending = listener;
        listener = null;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            pending.onGranted();
        } else {
            pending.onRefused();
        }
    }
}
