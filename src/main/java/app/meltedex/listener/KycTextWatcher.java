/*
 * Refreshes the KYC screen's request button on each edit; the before and after hooks only write
 * debug log lines.
 */
package app.meltedex.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.landalix.wzyj.ui.activity.WZYJKYCActivity;

import app.base.core.DebugLog;

public class KycTextWatcher implements TextWatcher{

    public final WZYJKYCActivity activity;

    public KycTextWatcher(WZYJKYCActivity activity) {
        this.activity=activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
        DebugLog.log("输入前确认执行该方法", "开始输入");
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

        // The refresh runs mid-change, before afterTextChanged logs, so the button already
        // reflects the new text when that log line is written.
        WZYJKYCActivity.refreshRequestButton(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {
        DebugLog.log("输入结束执行该方法", "输入结束");
    }

}
