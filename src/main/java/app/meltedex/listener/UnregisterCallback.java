/*
 * After the account is unregistered, blanks the stored account and password, marks the next login
 * as a first login, opens the login screen and asks ActivityManager to finish other activities; a
 * failure is only toasted.
 */
package app.meltedex.listener;

import com.landalix.wzyj.ui.activity.WZYJAccountActivity;
import com.landalix.wzyj.ui.activity.WZYJLoginActivity;

import app.base.core.ActivityManager;
import app.main.core.base.net.RequestCallback;
import app.main.core.helper.BrowserLauncher;
import app.main.core.util.PrefsHelper;

public class UnregisterCallback implements RequestCallback {

    public final WZYJAccountActivity activity;

    public UnregisterCallback(WZYJAccountActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onReqSuccess(Object result) {
        // clear the saved credentials and go back to login
        PrefsHelper.getInstance().putString("now_account", "", true);
        PrefsHelper.getInstance().putString("now_password", "", true);
        PrefsHelper.getInstance().putBoolean("is_first_login", true);
        // The login screen is started first, and finishAllExcept is then given WZYJLoginActivity's
        // simple name so that activity is excluded from the close.
        BrowserLauncher.openLogin(activity.activity);
        ActivityManager.getInstance().finishAllExcept(WZYJLoginActivity.class.getSimpleName());
    }

    @Override
    public void onReqFailed(String errorMsg) {
        activity.showToast(errorMsg);
    }

}
