/*
 * Reports the login screen's verification-code request result as a toast: a fixed success message,
 * or the error text on failure.
 */
package app.meltedex.listener;

import com.landalix.wzyj.ui.activity.WZYJLoginActivity;

import app.main.core.base.net.RequestCallback;

public class LoginCodeCallback implements RequestCallback {

    public final WZYJLoginActivity activity;

    public LoginCodeCallback(WZYJLoginActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onReqSuccess(Object result) {
        activity.showToast("验证码发送成功！");
    }

    @Override
    public void onReqFailed(String errorMsg) {
        activity.showToast(errorMsg);
    }

}
