/*
 * The start-up privacy dialog: WZYJShowCheckDialog's layout asking the user to read and accept
 * the service agreement and privacy policy. It cannot be cancelled; each button only reports the
 * answer (同意 true, 不同意 false) and the caller decides what to hide or close.
 */
package app.meltedex.core.view;

import android.content.Context;
import android.view.View;

import com.landalix.wzyj.R;
import com.landalix.wzyj.view.WZYJShowCheckDialog;

public class PrivacyDialog extends WZYJShowCheckDialog {

    public final OnPrivacyResultListener listener;

    public PrivacyDialog(Context context, OnPrivacyResultListener listener) {
        super(context);
        this.listener = listener;
        setAllTexts("服务协议和隐私政策",
                "欢迎使用本APP！在使用前，请您仔细阅读《服务协议》和《隐私政策》。点击“同意”即表示您已阅读并同意上述协议和政策。",
                "不同意", "同意");
    }

    @Override
    public void onClick(View v) {
        // Only tv_agree and tv_no_agree are wired to this listener.
        listener.onResult(v.getId() == R.id.tv_agree);
    }

    public interface OnPrivacyResultListener {
        void onResult(boolean isOK);
    }
}
