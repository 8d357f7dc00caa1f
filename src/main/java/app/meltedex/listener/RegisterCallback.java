/*
 * After a successful registration, shows a confirmation toast and starts a login with the register
 * form's phone and password, handing the login reply to RegisterLoginCallback; a failure is only
 * toasted.
 */
package app.meltedex.listener;

import com.landalix.wzyj.ui.activity.WZYJLoginActivity;

import app.main.core.base.net.RequestCallback;
import app.main.core.util.AccountPresenter;

public class RegisterCallback implements RequestCallback {

    public final WZYJLoginActivity activity;

    public RegisterCallback(WZYJLoginActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onReqSuccess(Object result) {
        activity.showToast("注册完成！");
        // log in right away with the newly registered account
        AccountPresenter presenter = WZYJLoginActivity.getAccountService(activity);
        // Passing this lets RegisterLoginCallback reach the same activity through its field.
        presenter.login(activity, WZYJLoginActivity.getRegisterPhoneEdit(activity).getText().toString(),
                WZYJLoginActivity.getRegisterPasswordEdit(activity).getText().toString(), new RegisterLoginCallback(this));
    }

    @Override
    public void onReqFailed(String errorMsg) {
        activity.showToast(errorMsg);
    }

}
