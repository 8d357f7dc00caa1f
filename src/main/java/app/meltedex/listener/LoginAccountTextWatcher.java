/*
 * Re-checks the login screen's register button whenever the watched field changes; only
 * onTextChanged acts.
 */
package app.meltedex.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.landalix.wzyj.ui.activity.WZYJLoginActivity;

public class LoginAccountTextWatcher implements TextWatcher {

    public final WZYJLoginActivity activity;

    public LoginAccountTextWatcher(WZYJLoginActivity activity) {
        this.activity=activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

        // The new text s is not read here; the activity's refreshRegisterButton decides the button
        // state.
        WZYJLoginActivity.refreshRegisterButton(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
