/*
 * On a successful password reset, shows the activity's reset dialog; on failure, toasts the error
 * text.
 */
package app.meltedex.listener;

import com.landalix.wzyj.ui.activity.WZYJResetPasswordActivity;

import app.main.core.base.net.RequestCallback;

public class ResetPasswordCallback implements RequestCallback {

    public final WZYJResetPasswordActivity activity;

    public ResetPasswordCallback(WZYJResetPasswordActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onReqSuccess(Object result) {
        // The argument is the activity's own field named activity, not the activity object itself.
        activity.showResetDialog(activity.activity);
    }

    @Override
    public void onReqFailed(String errorMsg) {
        activity.showToast(errorMsg);
    }

}
