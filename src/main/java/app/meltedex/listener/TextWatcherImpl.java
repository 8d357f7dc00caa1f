/*
 * Keeps the add-data screen's record cost in step with the cost field and refreshes the save
 * button after each edit.
 */
package app.meltedex.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.landalix.wzyj.ui.activity.WZYJAddDataActivity;

public class TextWatcherImpl implements TextWatcher {

    public final WZYJAddDataActivity activity;

    public TextWatcherImpl(WZYJAddDataActivity activity) {
        this.activity=activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // The cost is copied before the refresh so the save check sees the new value;
        // String.valueOf turns a null Editable into the text "null".
        WZYJAddDataActivity.getRecord(activity).cost = String.valueOf(WZYJAddDataActivity.getCostEdit(activity).getText());
        WZYJAddDataActivity.refreshSaveButton(activity);
    }

}
