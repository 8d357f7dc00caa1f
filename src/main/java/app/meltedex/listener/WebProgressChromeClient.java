/*
 * Mirrors a WebView's load progress in a ProgressBar for the general web screen, with the same
 * logic as PrivacyWebChromeClient.
 */
package app.meltedex.listener;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.landalix.wzyj.ui.activity.WZYJWebActivity;

/**
 * @describe 处理web的监听
 */
public class WebProgressChromeClient extends WebChromeClient {

    public final WZYJWebActivity activity;
    public final ProgressBar progressBar;

    public WebProgressChromeClient(WZYJWebActivity activity, ProgressBar progressBar) {
        super();
        this.activity=activity;
        this.progressBar=progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

        // Any value below 100 shows the bar with that value, so 65 gives a visible bar at 65; 100
        // hides it with GONE so it takes no space.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);

        } else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

}
