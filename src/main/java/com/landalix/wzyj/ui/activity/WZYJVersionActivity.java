/*
 * Shows the app version screen. initViews finds the views, moves the title bar down by the
 * MarginHelper margin and registers the back button listener. initData then fills in the back icon,
 * the logo, and a label that joins a fixed version string with VersionInfo.getBuildLabel().
 * Tapping back finishes the activity.
 */
package com.landalix.wzyj.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.landalix.wzyj.R;

import app.main.core.util.MarginHelper;

import platform.sdk.core.util.VersionInfo;

public class WZYJVersionActivity extends WZYJBaseActivity {

    public TextView versionText;
    public ConstraintLayout titleLayout;
    public ImageView backButton;
    public ImageView appIcon;

    @Override
    public void initViews() {
        titleLayout = findViewById(R.id.cl_title);
        backButton = findViewById(R.id.iv_back);
        appIcon = findViewById(R.id.ic_app);
        versionText = findViewById(R.id.tv_app_version);

        adjustTitleMargin();
        // Passing this requires WZYJBaseActivity to be a View.OnClickListener. This class
        // implements no interface of its own, yet it overrides onClick.
        backButton.setOnClickListener(this);

    }

    @Override
    public void initData() {
        Glide.with(this)
                .load(R.mipmap.wzyj_return)
                .into(backButton);
        Glide.with(this)
                .load(R.mipmap.wzyj_logo)
                .into(appIcon);
        versionText.setText("v1.5.6 (" + VersionInfo.getBuildLabel() + ")");
    }

    @Override
    public int getLayoutId() {
        return R.layout.wzyj_activity_version;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
            }
            break;
            default:
                break;
        }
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
}
