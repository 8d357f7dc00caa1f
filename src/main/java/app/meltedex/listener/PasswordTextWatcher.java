/*
 * Refreshes the reset-password screen's done button on every text change; the before and after
 * hooks are empty.
 */
package app.meltedex.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.landalix.wzyj.ui.activity.WZYJResetPasswordActivity;

public class PasswordTextWatcher implements TextWatcher {

    public final WZYJResetPasswordActivity activity;

    public PasswordTextWatcher(WZYJResetPasswordActivity activity) {
        this.activity=activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The typed text s is not passed along; refreshDoneButton works from the activity itself,
        // so one watcher instance can serve several fields.
        WZYJResetPasswordActivity.refreshDoneButton(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
