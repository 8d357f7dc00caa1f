/*
 * Holds the screen a loading dialog was last shown for, so a closing screen can take the dialog
 * down with it. Nothing in the app shows loading through it yet, so activity stays null and
 * WZYJBaseActivity's check skips the dismiss.
 */
package app.base.dialog;

import android.app.Activity;

import com.landalix.wzyj.library.view.WZYJLoadingDialog;

public class LoadingHelper {

    public static LoadingHelper instance;

    public Activity activity;

    public static LoadingHelper getInstance() {
        if (instance == null) {
            instance = new LoadingHelper();
        }
        return instance;
    }

    /**
     * Closes the current loading dialog, if one is open, and forgets the screen.
     */
    public void dismiss() {
        if (WZYJLoadingDialog.getCurrentDialog() != null) {
            WZYJLoadingDialog.getCurrentDialog().dismiss();
        }
        activity = null;
    }
}
