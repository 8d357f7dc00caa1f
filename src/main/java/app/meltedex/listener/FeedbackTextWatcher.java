/*
 * Updates the feedback screen's character counter on each text change; only onTextChanged does any
 * work.
 */
package app.meltedex.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.landalix.wzyj.ui.activity.WZYJFeedBackActivity;

public class FeedbackTextWatcher implements TextWatcher {

    public final WZYJFeedBackActivity activity;

    public FeedbackTextWatcher(WZYJFeedBackActivity activity) {
        this.activity=activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows the current length over a fixed 200, so 57 typed characters become "57/200"; this
        // watcher does not limit the input.
        WZYJFeedBackActivity.getCountText(activity).setText(s.length() + "/200");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
