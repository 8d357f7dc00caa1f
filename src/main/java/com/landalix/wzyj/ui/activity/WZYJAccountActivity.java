/*
 * Account settings screen. It reads and writes a per-account push preference, opens the
 * forgot-password page through BrowserLauncher, and asks for confirmation of logout or account
 * removal with a WZYJShowCheckDialog. initViews binds the views and wires the listeners before
 * initData sets the switch, so the base class's onCreate order matters. The current account name,
 * read from the now_account preference, is the key shared by the switch and the logout step, and
 * logout blanks it.
 */
package com.landalix.wzyj.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.landalix.wzyj.R;
import com.landalix.wzyj.view.WZYJShowCheckDialog;

import app.meltedex.listener.UnregisterCallback;
import app.main.core.util.AccountPresenter;
import app.main.core.helper.BrowserLauncher;
import app.main.core.util.MarginHelper;
import app.main.core.util.PrefsHelper;

/**
 * 账户页面
 * 帐户设定
 */
public class WZYJAccountActivity extends WZYJBaseActivity implements View.OnClickListener {

    /**
     * Created in initViews and used only by the unregister dialog.
     */
    public AccountPresenter presenter;
    public ConstraintLayout titleLayout;
    public ImageView backButton;
    public ConstraintLayout forgetPasswordLayout;
    public ConstraintLayout unregisterLayout;
    public TextView logoutView;
    public Switch pushSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.wzyj_activity_account;
    }

    @Override
    public void initViews() {
        presenter = new AccountPresenter();
        titleLayout = findViewById(R.id.cl_title);
        backButton = findViewById(R.id.iv_back);
        forgetPasswordLayout = findViewById(R.id.cl_forget_password);
        unregisterLayout = findViewById(R.id.cl_unregister);
        logoutView = findViewById(R.id.tv_logout);
        pushSwitch = findViewById(R.id.sw_push);
        adjustTitleMargin();
        backButton.setOnClickListener(this);
        forgetPasswordLayout.setOnClickListener(this);
        unregisterLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        // 推播设定
        pushSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            //记录开关
            String nowAccount = PrefsHelper.getInstance().getString("now_account", "");
            // The key is sp_guess_ plus the current account, so each account keeps its own
            // setting. This listener is attached before initData calls setChecked, so loading the
            // stored value can also fire it, which writes the same value back.
            PrefsHelper.getInstance().putBoolean("sp_guess_" + nowAccount, isChecked);
        });
    }

    @Override
    public void initData() {
        // 推播设定
        String nowAccount = PrefsHelper.getInstance().getString("now_account", "");
        // Defaults to true, so an account with no stored choice shows the switch turned on.
        boolean pushEnabled = PrefsHelper.getInstance().getBoolean("sp_guess_" + nowAccount, true);
        pushSwitch.setChecked(pushEnabled);
        // 返回图片加载
        Glide.with(activity).load(R.mipmap.wzyj_return).into(backButton);
    }

    @Override
    public void onClick(View v) {
        // Routes the four click listeners registered in initViews; any other id is ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cl_forget_password:
                BrowserLauncher.openForgetPassword(WZYJAccountActivity.this);
                break;
            case R.id.cl_unregister:
                showUnregisterDialog();
                break;
            case R.id.tv_logout:
                showLogoutDialog();
                break;
            default:
                break;
        }
    }

    private void showLogoutDialog() {
        WZYJShowCheckDialog checkDialog = new WZYJShowCheckDialog(activity);
        checkDialog.setTitleAndButtons(
                getResources().getString(R.string.wzyj_center_confirm_to_logout),
                getResources().getString(R.string.wzyj_cancel),
                getResources().getString(R.string.wzyj_confirm)
        );
        // On confirm, the stored account and password are blanked, is_first_login is set back to
        // true, this screen closes and the login page opens.
        checkDialog.tvAgree.setOnClickListener(view -> {
            // 清除账号信息
            PrefsHelper.getInstance().putString("now_account", "", true);
            PrefsHelper.getInstance().putString("now_password", "", true);
            PrefsHelper.getInstance().putBoolean("is_first_login", true);
            activity.finish();
            BrowserLauncher.openLogin(activity);
        });
        checkDialog.show();
    }

    private void showUnregisterDialog() {
        WZYJShowCheckDialog checkDialog = new WZYJShowCheckDialog(activity);
        checkDialog.setAllTexts(
                getResources().getString(R.string.wzyj_center_confirm_to_unregister),
                getResources().getString(R.string.wzyj_center_confirm_to_unregister_content),
                getResources().getString(R.string.wzyj_cancel),
                getResources().getString(R.string.wzyj_confirm)
        );
        // Confirming hands the work to presenter.unregister with an UnregisterCallback built on
        // this activity; the dialog itself does nothing else.
        checkDialog.tvAgree.setOnClickListener(view -> {
            // 执行註銷操作
            presenter.unregister(WZYJAccountActivity.this, new UnregisterCallback(this));
        });
        checkDialog.show();
    }

    /**
     * 重新调整TitleLayout的高度margin
     */
    private void adjustTitleMargin() {
        ViewGroup.LayoutParams lp = titleLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams mlp = lp instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) lp : new ViewGroup.MarginLayoutParams(lp);
        mlp.setMargins(0, MarginHelper.getInstance().getTopMargin(titleLayout), 0, 0);
        titleLayout.setLayoutParams(mlp);
    }
}
