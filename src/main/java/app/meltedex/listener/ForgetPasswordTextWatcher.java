/*
 * Re-evaluates the forgot-password screen's next button on every text change, leaving the other
 * two TextWatcher hooks empty.
 */
package app.meltedex.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.landalix.wzyj.ui.activity.WZYJForgetPasswordActivity;

public class ForgetPasswordTextWatcher implements TextWatcher {

    public final WZYJForgetPasswordActivity activity;

    public ForgetPasswordTextWatcher(WZYJForgetPasswordActivity activity) {
        this.activity=activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs during onTextChanged, so the button state follows each keystroke, paste or deletion
        // rather than waiting for focus loss.
        WZYJForgetPasswordActivity.refreshNextButton(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
