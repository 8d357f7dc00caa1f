/*
 * After a successful login, saves state and the entered credentials, opens the main screen and
 * closes this one; a failure is only toasted.
 */
package app.meltedex.listener;

import com.landalix.wzyj.ui.activity.WZYJLoginActivity;

import app.main.core.base.net.RequestCallback;
import app.main.core.helper.BrowserLauncher;
import app.main.core.util.PrefsHelper;

/**
 * @describe 登陆成功回调
 */
public class LoginSuccessCallback implements RequestCallback {

    public final WZYJLoginActivity activity;

    public LoginSuccessCallback(WZYJLoginActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onReqSuccess(Object result) {
        PrefsHelper.getInstance().putBoolean("is_first_login", false);
        // The account and password are read from the edit fields when the reply arrives, so edits
        // made while the request was in flight are what get saved.
        PrefsHelper.getInstance().putString("now_account", WZYJLoginActivity.getLoginPhoneEdit(activity).getText().toString(), true);
        PrefsHelper.getInstance().putString("now_password", WZYJLoginActivity.getLoginPasswordEdit(activity).getText().toString(), true);
        BrowserLauncher.openMain(activity);
        activity.finish();
    }

    @Override
    public void onReqFailed(String errorMsg) {
        activity.showToast(errorMsg);
    }

}
