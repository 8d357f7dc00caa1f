/*
 * Drives a ProgressBar from a WebView's load progress on the privacy web screen, hiding the bar
 * once loading completes.
 */
package app.meltedex.listener;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.landalix.wzyj.ui.activity.WZYJPrivacyWebActivity;

public class PrivacyWebChromeClient extends WebChromeClient {

    public final WZYJPrivacyWebActivity activity;
    public final ProgressBar progressBar;

    public PrivacyWebChromeClient(WZYJPrivacyWebActivity activity, ProgressBar progressBar) {
        super();
        this.activity=activity;
        this.progressBar=progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // Progress runs from 0 to 100; at 100 the bar is removed from layout, otherwise it is
        // shown again and set, so 40 makes it visible at 40.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);

        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

}
