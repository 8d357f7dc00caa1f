/*
 * Completes the register-then-login path: on a successful login it saves state and the register
 * form's credentials, opens the main screen and closes the login activity.
 */
package app.meltedex.listener;

import com.landalix.wzyj.ui.activity.WZYJLoginActivity;

import app.main.core.base.net.RequestCallback;
import app.main.core.helper.BrowserLauncher;
import app.main.core.util.PrefsHelper;

public class RegisterLoginCallback implements RequestCallback {

    /**
     * Kept only to reach the login activity through mRegisterCallback.activity, which both
     * callbacks use.
     */
    public final RegisterCallback mRegisterCallback;

    public RegisterLoginCallback(RegisterCallback registerCallback) {
        this.mRegisterCallback=registerCallback;
    }

    @Override
    public void onReqSuccess(Object result) {
        PrefsHelper.getInstance().putBoolean("is_first_login", false);
        // Credentials come from the register fields, unlike LoginSuccessCallback, which reads the
        // login fields.
        PrefsHelper.getInstance().putString("now_account", WZYJLoginActivity.getRegisterPhoneEdit(mRegisterCallback.activity).getText().toString(), true);
        PrefsHelper.getInstance().putString("now_password", WZYJLoginActivity.getRegisterPasswordEdit(mRegisterCallback.activity).getText().toString(), true);
        BrowserLauncher.openMain(mRegisterCallback.activity);
        mRegisterCallback.activity.finish();
    }

    @Override
    public void onReqFailed(String errorMsg) {
        mRegisterCallback.activity.showToast(errorMsg);
    }

}
