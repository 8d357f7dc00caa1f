/*
 * Shows a page in a WebView whose address and heading come from the starting Intent's file and
 * title extras. A back button closes the screen, and PrivacyWebChromeClient is given the progress
 * bar.
 */
package com.landalix.wzyj.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.landalix.wzyj.R;

import app.meltedex.listener.PrivacyWebChromeClient;

public class WZYJPrivacyWebActivity extends WZYJBaseActivity {
    public ImageView backButton;
    public TextView titleText;

    public String url = "";
    public String title = "";

    @Override
    public int getLayoutId() {
        Intent intent = getIntent();
        // The extras are read here, before initViews uses url and title; a missing extra replaces
        // the empty default with null.
        url = intent.getStringExtra("file");
        title = intent.getStringExtra("title");
        return R.layout.wzyj_activity_web;
    }

    @Override
    public void initViews() {
        backButton = findViewById(R.id.back_web);
        // 点击返回按钮关闭当前页面
        backButton.setOnClickListener(v -> {
            finish();
        });
        titleText = findViewById(R.id.title_web);
        Glide.with(this).load(R.mipmap.wzyj_return).into(backButton);

        titleText.setText(title);
        WebView webView = findViewById(R.id.webview);
        ProgressBar progressBar = findViewById(R.id.progressBar);

        WebSettings webSettings = webView.getSettings();
        // JavaScript, file access and content access are enabled, and from Lollipop on, mixed HTTP
        // and HTTPS content loads in compatibility mode.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕大小
        webSettings.setUseWideViewPort(true);
        webSettings.setAllowFileAccess(true);//允许文件读取
        webSettings.setAllowContentAccess(true);
        webSettings.setBlockNetworkImage(false);//自动加载图片
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        webView.setWebChromeClient(new PrivacyWebChromeClient(this, progressBar));
    }

    @Override
    public void initData() {

    }

}
