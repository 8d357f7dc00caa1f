/*
 * On a successful submit, takes a token from the reply's "data" field, opens the reset-password
 * screen with the entered phone and that token, then closes this screen.
 */
package app.meltedex.listener;

import com.landalix.wzyj.ui.activity.WZYJForgetPasswordActivity;

import app.main.core.base.net.RequestCallback;
import app.main.core.helper.BrowserLauncher;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordSubmitCallback implements RequestCallback {

    public final WZYJForgetPasswordActivity activity;

    public ForgetPasswordSubmitCallback(WZYJForgetPasswordActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onReqSuccess(Object result) {
        String tokenId = null;
        try {
            // A missing "data" key gives an empty string, and unparsable JSON leaves tokenId null;
            // the reset screen opens either way.
            tokenId = new JSONObject(result.toString()).optString("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BrowserLauncher.openResetPassword(activity, WZYJForgetPasswordActivity.getPhoneEdit(activity).getText().toString(), tokenId);
        activity.finish();
    }

    @Override
    public void onReqFailed(String errorMsg) {
        activity.showToast(errorMsg);
    }

}
