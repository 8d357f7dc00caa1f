/*
 * Handles the welcome screen's permission request: when granted it either hands off to a supplied
 * result callback or, with none, runs the activity's setup itself; when refused it shows a notice
 * string and closes the screen.
 */
package app.meltedex.listener;

import com.landalix.wzyj.R;
import com.landalix.wzyj.ui.activity.WZYJWelcomeActivity;

import gw.com.sdk.app.AppMain;

import www.com.library.util.PermissionUtil;

/**
 * @describe 欢迎界面请求权限时的回调
 */
public class WelcomePermissionCallback implements PermissionUtil.OnRequestPermissionResult{

    public final WZYJWelcomeActivity activity;
    public final PermissionUtil.OnRequestPermissionResult result;

    public WelcomePermissionCallback(WZYJWelcomeActivity activity, PermissionUtil.OnRequestPermissionResult result) {
        this.activity=activity;
        this.result=result;
    }

    @Override
    public void onGranted() {
        if (result != null) {
            result.onGranted();
        } else {
            // Without a delegate, setup runs as variables, then views, then data loading.
            activity.initVariables();
            WZYJWelcomeActivity.invokeInitViews(activity);
            WZYJWelcomeActivity.invokeLoadData(activity);
        }
    }

    @Override
    public void onRefused() {
        activity.showToast(AppMain.getAppString(R.string.permission_access_storage_notice));
        activity.finish();
    }

}
