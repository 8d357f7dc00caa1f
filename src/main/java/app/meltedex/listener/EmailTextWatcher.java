/*
 * Watches the feedback form's email field and refreshes the submit button after each change.
 */
package app.meltedex.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.landalix.wzyj.ui.activity.WZYJFeedBackActivity;

/**
 * Only onTextChanged does work; the other two callbacks stay empty, so each edit of the field
 * leads to one refresh.
 */
public class EmailTextWatcher implements TextWatcher {

    /**
     * The screen passed to the refresh, fixed when the watcher is built, so one watcher serves one
     * activity.
     */
    public final WZYJFeedBackActivity activity;

    public EmailTextWatcher(WZYJFeedBackActivity activity) {
        this.activity=activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The changed text is not read here; the static refresh is handed the stored activity
        // instead.
        WZYJFeedBackActivity.refreshSubmitState(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
