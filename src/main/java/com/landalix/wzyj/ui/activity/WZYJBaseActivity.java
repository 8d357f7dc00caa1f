/*
 * Common base for the app's activities. onCreate fixes the setup order: status bar, subclass
 * variables, the layout from getLayoutId, status bar adaptation, initViews and initData. It then
 * registers the activity with ActivityManager and ActivityManager2, and finish and onDestroy undo
 * that registration and release the loading dialogs, the sound pool and compositeDisposable. The
 * class also hides the soft keyboard when a touch lands outside the focused EditText, pins the
 * font scale to 1, shows loading and toast dialogs, and switches WZYJPushMsgTabFragment tabs by
 * hiding the current one and showing the next.
 */
package com.landalix.wzyj.ui.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.landalix.wzyj.library.app.WZYJPushMsgTabFragment;
import com.landalix.wzyj.library.view.WZYJLoadingDialog;

import app.base.core.ActivityManager;
import app.base.core.ActivityManager2;
import app.base.core.DebugLog;
import app.base.dialog.LoadingHelper;
import app.base.dialog.ToastDialog;
import app.util.StatusBarHelper;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * activity基类-提供一些基础的属性和方法
 */
public abstract class WZYJBaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shared by all activities and created once, when the class loads.
     */
    public static Gson gson = new Gson();
    public String TAG = "BaseActivity";
    /**
     * Set to this in onCreate before any init hook runs, so subclasses can use it as their
     * context.
     */
    public FragmentActivity activity;
    public WZYJLoadingDialog loadingDialog;
    public String fragmentTag = "";
    public boolean resumed = false;
    public FragmentManager fragmentManager = null;
    public FragmentTransaction fragmentTransaction = null;
    public WZYJPushMsgTabFragment currentFragment = null;
    public SoundPool soundPool;
    public CompositeDisposable compositeDisposable;
    /**
     * When false, dispatchTouchEvent skips the keyboard check but still delivers the touch.
     */
    public boolean touchEnabled = true;

    public abstract int getLayoutId();

    public abstract void initViews();

    public void onAfterCreate() {

    }

    public abstract void initData();

    public void initBeforeView() {
    }

    public void initVariables() {
    }

    @Override
    public void onClick(View v) {
    }

    public void showLoading() {
        // A new dialog is created only if none exists or the stored one is no longer showing, so
        // repeated calls while one is visible do not stack dialogs.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = WZYJLoadingDialog.showDialog(this, "", "");
            loadingDialog.setCancelable(false);
        }
    }

    /**
     * 切換顯示tab頁
     */
    public void switchFragment(WZYJPushMsgTabFragment switchFragment) {
        try {
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager();
            }
            // Each call starts a fresh transaction that adds the given tab if it is not there yet,
            // hides the previous tab, shows the given one and commits even after state has been
            // saved. currentFragment and ActivityManager2 are then updated, and any exception is
            // only printed.
            fragmentTransaction = fragmentManager.beginTransaction();
            if (fragmentManager.findFragmentByTag(fragmentTag) == null && !switchFragment.isAdded()) {
                fragmentTransaction.add(android.R.id.content, switchFragment, fragmentTag);
            }
            if (currentFragment != null) {
                fragmentTransaction.hide(currentFragment);
            }
            // 顯示需要顯示的fragment
            fragmentTransaction.show(switchFragment);
            fragmentTransaction.commitAllowingStateLoss();
            currentFragment = switchFragment;
            ActivityManager2.getInstance().setCurrentFragment(this, currentFragment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchEnabled) {
            // Only the ACTION_DOWN of a gesture is checked, and the event is always passed on, so
            // the touch still reaches its view whether or not the keyboard gets hidden.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                View view = getCurrentFocus();
                if (shouldHideInput(view, ev)) {
                    hideKeyboard(view.getWindowToken());
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        super.finish();
        DebugLog.info(TAG, "class on finish " + this.getClass().getSimpleName());
        // Both finish and onDestroy remove the activity from the managers and clear
        // compositeDisposable, so an activity destroyed without finish is still unregistered.
        ActivityManager.getInstance().removeActivity(this);
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        ActivityManager2.getInstance().unregister(this);
    }

    /**
     * 固定app内字体大小，避免系统字体大小影响app界面
     */
    @Override
    public Resources getResources() //禁止app字体大小跟随系统字体大小调节
    {
        Resources resources = super.getResources();
        // The configuration is rewritten only when fontScale differs from 1, after which text
        // sizes ignore the system font setting.
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugLog.info(TAG, "onCreate");
        activity = this;
        // The base setStatusBarLight is empty, so this call does nothing unless a subclass
        // overrides it.
        setStatusBarLight(false);
        initVariables();
        initBeforeView();
        // Subclasses such as WZYJAddDataActivity read their intent inside getLayoutId, because it
        // runs before initViews. Registration with the managers happens only after initViews and
        // initData have both returned.
        setContentView(getLayoutId());
        adaptStatusBar();
        fragmentManager = getSupportFragmentManager();
        initViews();
        initData();
        DebugLog.info(TAG, "class on create " + this.getClass().getSimpleName());
        ActivityManager2.getInstance().register(this);
        ActivityManager.getInstance().addActivity(this);
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy and outside the try, so an exception here is not caught by
        // the handler below.
        ImmersionBar.with(this).destroy();
        try {
            super.onDestroy();
            DebugLog.info(TAG, "class on onDestroy " + this.getClass().getSimpleName());
            if (compositeDisposable != null) {
                compositeDisposable.clear();
            }
            if (fragmentManager != null) {
                fragmentManager = null;
            }
            if (fragmentTransaction != null) {
                fragmentTransaction = null;
            }
            if (soundPool != null) {
                soundPool.release();
            }
            // The shared loading dialog is dismissed when its owner activity is this one, which
            // is going away, or exists and is not finishing; LoadingHelper's dialog gets the same
            // check.
            if (WZYJLoadingDialog.getCurrentDialog() != null && WZYJLoadingDialog.getCurrentDialog().getOwnerActivity() != null
                    && (WZYJLoadingDialog.getCurrentDialog().getOwnerActivity() == this
                    || !WZYJLoadingDialog.getCurrentDialog().getOwnerActivity().isFinishing())) {
                WZYJLoadingDialog.getCurrentDialog().dismiss();
            }
            if (LoadingHelper.getInstance() != null && LoadingHelper.getInstance().activity != null
                    && (LoadingHelper.getInstance().activity == this || !LoadingHelper.getInstance().activity.isFinishing())) {
                LoadingHelper.getInstance().dismiss();
            }
            ActivityManager.getInstance().removeActivity(this);
            ActivityManager2.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.info("class on onResume " + this.getClass().getSimpleName());
        resumed = true;
    }

    public void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Empty messages are skipped, and one fixed message is never shown.
        if (!"\u6570\u636e\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5".equals(message)) {
            new ToastDialog(this, message).show();
        }
    }

    public void setStatusBarLight(boolean light) {
    }

    /**
     * 适配状态栏
     */
    public void adaptStatusBar() {
        // 如果是全屏状态（隐藏状态栏）
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            // The FLAG_FULLSCREEN bit of the window attributes selects transparent handling for
            // full-screen windows, and the normal status bar otherwise.
            StatusBarHelper.setTransparentForFullScreen(this);
        } else {
            StatusBarHelper.setNormalStatusBar(this);
        }
    }

    public void addSubscription(Disposable disposable) {
        // compositeDisposable is created on the first call, so it stays null in activities that
        // never add one, and the null checks in finish and onDestroy skip it.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(disposable);
    }

    public void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Clearing the reference lets the next showLoading create a fresh dialog.
            loadingDialog = null;
        }
    }

    private boolean shouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            // Compares the touch point with the EditText's box in window coordinates. For a field
            // at (40, 300) sized 200 by 60, a touch at (100, 320) lies inside and keeps the
            // keyboard, while (100, 500) returns true. The strict comparisons treat border pixels
            // as outside, and a focused view that is not an EditText, or no focused view, returns
            // false.
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            //保留点击EditText的事件
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        // A null token, as from a view not attached to a window, leaves the keyboard alone.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
