/*
 * Runs the startup flow on top of the SDK WelcomeActivity. startPermissionFlow shows the privacy
 * dialog while the userfirstPrivate flag is false, and otherwise goes straight to
 * requestStartupPermissions. That method initialises the app and statistics. It then either asks
 * for phone-state and storage permissions through PermissionUtil, or, when PermissionState reports
 * ready, finishes setup and runs initViews and initData directly. openMainPage later chooses
 * between the SDK main page, a first-login page and WZYJMainActivity.
 */
package com.landalix.wzyj.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.baidu.mobstat.StatService;
import com.landalix.wzyj.R;
import com.landalix.wzyj.view.WZYJShowCheckDialog;

import app.meltedex.listener.WelcomePermissionCallback;
import app.meltedex.core.util.AppInitializer;
import app.meltedex.core.util.PageNavigator;
import app.main.core.util.PrefsHelper;
import app.meltedex.core.view.PrivacyDialog;

import gw.com.sdk.app.AppMain;
import gw.com.sdk.app.GTConfig;
import gw.com.sdk.ui.WelcomeActivity;

import platform.sdk.core.config.SiteConfig;
import platform.sdk.core.util.ChannelReader;
import platform.sdk.core.util.PermissionState;

import www.com.library.util.PermissionUtil;

public class WZYJWelcomeActivity extends WelcomeActivity {


    public PrivacyDialog privacyDialog = null;
    public WZYJShowCheckDialog checkDialog = null;

    /**
     * Static wrappers so that code holding an instance can run initViews and initData.
     * requestStartupPermissions uses them once permissions are ready.
     */
    public static void invokeInitViews(WZYJWelcomeActivity activity) {
        activity.initViews();
    }

    public static void invokeLoadData(WZYJWelcomeActivity activity) {
        activity.initData();
    }

    @Override
    public void openMainPage() {
        // When the global site is enabled, navigation is left to the SDK's own openMainPage.
        if (SiteConfig.getInstance().isShowGlobalSite()) {
            Log.d("trace", "isShowGlobalSite");
            super.openMainPage();
        } else {
            // 显示 WZYJMainActivity页面
            // 首次登陆
            boolean isFirstLogin = PrefsHelper.getInstance().getBoolean("is_first_login", true);
            // is_first_login defaults to true, so a missing flag counts as a first login, which
            // navigates at once. The other path waits 1000 ms, then starts WZYJMainActivity and
            // finishes this activity.
            if (isFirstLogin) {
                PageNavigator.openFirstLoginPage(this);
                finish();
            } else {
                AppMain.getApp().getHandler().postDelayed(() -> {
                    startActivity(new Intent(WZYJWelcomeActivity.this, WZYJMainActivity.class));
                    finish();
                }, 1000L);
            }
        }
    }

    public void showPrivacyDialog(Context context) {
        // Only one privacy dialog exists at a time; calling again while it is set does nothing.
        if (null == privacyDialog) {
            privacyDialog = new PrivacyDialog(context, isOK -> {
                // The dialog is hidden in both cases. On agreement it is released and startup
                // continues. On refusal it is kept, so the notice can show it again.
                privacyDialog.hide();
                if (isOK) {
                    if (null != privacyDialog) {
                        privacyDialog.cancel();
                        privacyDialog = null;
                    }
                    requestStartupPermissions(null);
                } else {
                    // 显示拒绝隐私政策弹框
                    checkDialog = new WZYJShowCheckDialog(currentActivity);
                    checkDialog.setAllTexts("温馨提示",
                            "尊敬的客户，您需同意我司《服务协议》和《隐私政策》方可使用本APP中的服务。",
                            "不同意并退出", "我知道了");
                    // tvAgree reopens the kept privacy dialog. tvNoAgree releases both dialogs and
                    // finishes the activity.
                    checkDialog.tvAgree.setOnClickListener(v -> {
                        privacyDialog.show();
                        checkDialog.dismiss();
                    });
                    checkDialog.tvNoAgree.setOnClickListener(v -> {

                        if (null != privacyDialog) {
                            privacyDialog.cancel();
                            privacyDialog = null;
                        }
                        if (null != checkDialog) {
                            checkDialog.cancel();
                            checkDialog = null;
                        }

                        finish();
                    });
                    checkDialog.show();
                }
            });
            privacyDialog.show();
        }
    }


    /**
     * 请求启动权限
     * 集成统计服务。
     */
    private void requestStartupPermissions(PermissionUtil.OnRequestPermissionResult onRequestPermissionResult) {
        // Initialisation and statistics setup run before any permission request. This method is
        // reached only after the privacy dialog's agreement or when userfirstPrivate is already
        // true.
        AppInitializer.getInstance().init(this);

        // 集成百度统计
        StatService.autoTrace(this);
        StatService.setAuthorizedState(this, true);
        // 配置渠道
        StatService.setAppChannel(WZYJWelcomeActivity.this, new ChannelReader().getChannel(WZYJWelcomeActivity.this), true);


        if (!PermissionState.isReady()) {
            // WelcomePermissionCallback receives the outcome of request code 1 along with the
            // listener passed in, which both callers here pass as null.
            permissionUtil = new PermissionUtil();
            permissionUtil.requestPermission(this,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    1,
                    new WelcomePermissionCallback(this, onRequestPermissionResult));
        } else {
            initAfterPermissions();
            invokeInitViews(this);
            invokeLoadData(this);
        }
    }

    @Override
    public void startPermissionFlow(final PermissionUtil.OnRequestPermissionResult onRequestPermissionResult) {

        // While userfirstPrivate is false, the privacy dialog must be answered first. Nothing in
        // this class sets the flag.
        boolean privacyAgreed = GTConfig.instance().getBooleanValue("userfirstPrivate");
        if (!privacyAgreed) {
            showPrivacyDialog(this);
        } else {
            requestStartupPermissions(null);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.wzyj_activity_welcome;
    }

}
