/*
 * Re-checks the login button whenever a watched login field changes; onTextChanged is the only
 * hook that does any work.
 */
package app.meltedex.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.landalix.wzyj.ui.activity.WZYJLoginActivity;

/**
 * @describe 登陆输入监听
 */
public class LoginInputWatcher implements TextWatcher {

    public final WZYJLoginActivity activity;

    public LoginInputWatcher(WZYJLoginActivity activity) {
        this.activity=activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

        // Separate from LoginAccountTextWatcher, which drives the register button; attaching the
        // wrong watcher would refresh the other button.
        WZYJLoginActivity.refreshLoginButton(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
