/*
 * Reports the outcome of the forgot-password verification-code request to the user as a toast.
 */
package app.meltedex.listener;

import com.landalix.wzyj.ui.activity.WZYJForgetPasswordActivity;

import app.main.core.base.net.RequestCallback;

public class ForgetPasswordCodeCallback implements RequestCallback {

    public final WZYJForgetPasswordActivity activity;

    public ForgetPasswordCodeCallback(WZYJForgetPasswordActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onReqSuccess(Object result) {
        activity.showToast("验证码发送成功！");
    }

    @Override
    public void onReqFailed(String errorMsg) {
        // The error text is shown as given, with no fallback when it is empty.
        activity.showToast(errorMsg);
    }

}
