/*
 * Shows a web page inside the app. getLayoutId reads the url and title extras from the starting
 * Intent. initViews then sets the title, configures the WebView, loads the url and attaches a
 * WebProgressChromeClient that drives the progress bar. initViews depends on those fields, so
 * getLayoutId must run before it. The back arrow finishes the activity.
 */
package com.landalix.wzyj.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.landalix.wzyj.R;

import app.meltedex.core.base.log.LogUtil;
import app.meltedex.listener.WebProgressChromeClient;
import app.main.core.util.MarginHelper;

public class WZYJWebActivity extends WZYJBaseActivity {

    /**
     * These start as empty strings but are replaced by getStringExtra, which returns null when an
     * extra is missing.
     */
    public String url = "", title = "";
    public TextView titleText;
    public ImageView backButton;
    public ConstraintLayout titleLayout;

    @Override
    public int getLayoutId() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");
        return R.layout.wzyj_activity_web;
    }

    @Override
    public void initViews() {

        titleLayout = findViewById(R.id.cl_title);
        backButton = findViewById(R.id.back_web);
        backButton.setOnClickListener(v -> finish());

        titleText = findViewById(R.id.title_web);
        Glide.with(this)
                .load(R.mipmap.wzyj_return)
                .into(backButton);
        titleText.setText(title);

        LogUtil.d("trace", "url: " + url);
        WebView webView = findViewById(R.id.webview);
        ProgressBar progressBar = findViewById(R.id.progressBar);

        //2.1获取webview的属性
        WebSettings settings = webView.getSettings();

        //2.2支持JavaScript
        settings.setJavaScriptEnabled(true);
        //2.3以概览模式加载页面
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);//支持viewport

        // Access through file: URLs is switched off, while content: URIs stay allowed.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowContentAccess(true);

        //加载网页
        settings.setBlockNetworkImage(false);//不阻止网络图片
        settings.setBlockNetworkImage(false);

        // 可以让https 的网页或者连接加载了http链接下的图片也可以显示
        //适配5.0不允许http和https混合使用情况
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, compatibility mode lets an https page load some http resources, such
            // as images, that would otherwise be blocked.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        //访问网站
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);

        webView.setWebChromeClient(new WebProgressChromeClient(this, progressBar));
        adjustTitleMargin();
    }

    /**
     * 设置标题栏的上边距
     */
    private void adjustTitleMargin() {
        ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            marginParams = new ViewGroup.MarginLayoutParams(params);
        }
        // Only the top margin gets the MarginHelper value for titleLayout; the other sides are set to
        // zero.
        marginParams.setMargins(0, MarginHelper.getInstance().getTopMargin(titleLayout), 0, 0);
        titleLayout.setLayoutParams(marginParams);
    }

    @Override
    public void initData() {

    }
}
