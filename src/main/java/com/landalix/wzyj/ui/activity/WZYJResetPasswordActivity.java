/*
 * Lets the user enter and confirm a new password for the phone number passed in the launching
 * Intent. Both entries then go to AccountPresenter.resetPassword together with a
 * ResetPasswordCallback. Each password field has an eye icon that toggles between masked and plain
 * text, tracked by its own flag. updateDoneButton enables the done button only when both entries
 * have at least 8 characters, and refreshDoneButton exposes it to code outside the class.
 * showResetDialog shows a single prompt whose dismissal opens the browser and finishes the login
 * screen.
 */
package com.landalix.wzyj.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.landalix.wzyj.R;

import app.base.core.ActivityManager;
import app.meltedex.listener.PasswordTextWatcher;
import app.meltedex.listener.ResetPasswordCallback;
import app.main.core.util.AccountPresenter;
import app.main.core.helper.BrowserLauncher;
import app.main.core.util.MarginHelper;
import app.ledger.core.widget.PromptDialog;

public class WZYJResetPasswordActivity extends WZYJBaseActivity implements View.OnClickListener {

    public ConstraintLayout titleLayout;
    public ImageView backButton,passwordVisible1Button,passwordVisible2Button;
    public EditText passwordEdit1,passwordEdit2;
    public Button doneButton;
    /**
     * True while the field is masked, which matches the invisible icon that initData loads; each
     * click on the eye icon flips it.
     */
    public boolean password1Hidden=true;
    public boolean password2Hidden=true;
    public AccountPresenter passwordResetter;
    public String phone;//电话号码
    /**
     * Extra read from the Intent alongside phone and forwarded unchanged to resetPassword.
     */
    public String data;
    /**
     * Held so showResetDialog creates only one dialog at a time; null means none is showing.
     */
    public PromptDialog promptDialog = null;
    public TextWatcher textWatcher;

    @Override
    public int getLayoutId() {
        //页面启动时取出信息
        Intent intent = getIntent();
        // phone and data stay null until getLayoutId runs, and resetPassword on the done button
        // uses whatever was read here; a missing extra leaves null.
        phone = intent.getStringExtra("phone");
        data = intent.getStringExtra("data");
        return R.layout.wzyj_activity_reset_password;
    }

    @Override
    public void initViews() {
        passwordResetter = new AccountPresenter();
        titleLayout = findViewById(R.id.cl_title);
        backButton = findViewById(R.id.iv_back);
        passwordEdit1 = findViewById(R.id.edit_password_1);
        passwordEdit2 = findViewById(R.id.edit_password_2);
        doneButton = findViewById(R.id.btn_done);
        passwordVisible1Button = findViewById(R.id.iv_password_visible_1);
        passwordVisible2Button = findViewById(R.id.iv_password_visible_2);
        adjustTitleMargin();
        // One watcher is shared by both fields, so a change in either reaches the same handler.
        textWatcher = new PasswordTextWatcher(this);
        passwordEdit1.addTextChangedListener(textWatcher);
        passwordEdit2.addTextChangedListener(textWatcher);
        backButton.setOnClickListener(this);
        // The done button starts disabled; updateDoneButton attaches its click listener once both
        // entries are long enough.
        updateDoneButton();
        passwordVisible1Button.setOnClickListener(this);
        passwordVisible2Button.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Glide.with(activity)
                .load(R.mipmap.wzyj_return)
                .into(backButton);
        Glide.with(activity)
                .load(R.mipmap.wzyj_pwd_invisible)
                .into(passwordVisible1Button);
        Glide.with(activity)
                .load(R.mipmap.wzyj_pwd_invisible)
                .into(passwordVisible2Button);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
//            返回
            case R.id.iv_back:
                finish();
                break;

//            重设密码
            case R.id.btn_done:
                // Passes both raw entries, not compared with each other here, along with phone and
                // data; the outcome is handled by ResetPasswordCallback.
                passwordResetter.resetPassword(this,phone,data,passwordEdit1.getText().toString(),passwordEdit2.getText().toString(),new ResetPasswordCallback(this));
                break;
//            第一个可见图标点击
            case R.id.iv_password_visible_1:
                // A true flag means the field is masked, so this branch reveals the text with
                // HideReturnsTransformationMethod and loads the visible icon; the else branch
                // masks it again.
                if (password1Hidden){
                    Glide.with(activity)
                            .load(R.mipmap.wzyj_pwd_visible)
                            .into(passwordVisible1Button);
                    passwordEdit1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    password1Hidden = false;
                }else {
                    Glide.with(activity)
                            .load(R.mipmap.wzyj_pwd_invisible)
                            .into(passwordVisible1Button);
                    passwordEdit1.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password1Hidden = true;
                }
                // Moves the cursor to the end of the text after the transformation change, so
                // typing continues from the end.
                passwordEdit1.setSelection(passwordEdit1.getText().length());
                break;
//            第二个可见图标点击
            case R.id.iv_password_visible_2:
                if (password2Hidden){
                    Glide.with(activity)
                            .load(R.mipmap.wzyj_pwd_visible)
                            .into(passwordVisible2Button);
                    passwordEdit2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    password2Hidden = false;
                }else {
                    Glide.with(activity)
                            .load(R.mipmap.wzyj_pwd_invisible)
                            .into(passwordVisible2Button);
                    passwordEdit2.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password2Hidden = true;
                }
                passwordEdit2.setSelection(passwordEdit2.getText().length());
                break;
            default:
                break;
        }
    }

    /**
     * 调整顶部间距
     */
    private void adjustTitleMargin() {
        ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams marginParams = null;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            marginParams = (ViewGroup.MarginLayoutParams) params;
        } else {
            marginParams = new ViewGroup.MarginLayoutParams(params);
        }
        // The top margin equals the status bar height so the title bar sits below it.
        int marginOffset = MarginHelper.getInstance().getStatusBarHeight(titleLayout);
        marginParams.setMargins(0, marginOffset, 0, 0);
        titleLayout.setLayoutParams(marginParams);
    }

    /**
     *   弹出重置密码提示界面
     */
    public void showResetDialog(Context context) {
        // Further calls do nothing while a dialog exists.
        if (promptDialog == null){
            promptDialog = new PromptDialog(context, R.mipmap.wzyj_popup,
                    activity.getResources().getString(R.string.wzyj_reset_password_dialog_title),
                    activity.getResources().getString(R.string.wzyj_reset_password_dialog_content));
            promptDialog.show();
            promptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clearing promptDialog inside the listener makes this body run only once per
                    // dialog and lets a later call build a new one.
                    if (promptDialog != null){
                        promptDialog.cancel();
                        promptDialog = null;
                        BrowserLauncher.openLogin(activity);
                        //登陆页面退出
                        ActivityManager.getInstance().finishActivity(WZYJLoginActivity.class.getSimpleName());
                    }
                }
            });
        }
    }

    /**
     *   两个密码都不少于8位时完成按钮才可点击
     */
    private void updateDoneButton() {
        // Both lengths must reach 8; for example, entries of 8 and 7 characters keep the button
        // disabled. Disabling removes the listener as well as making the button unclickable.
        if (passwordEdit1.getText().toString().length() >= 8 && passwordEdit2.getText().toString().length() >= 8) {
            doneButton.setOnClickListener(this);
            doneButton.setClickable(true);
            doneButton.setTextColor(getResources().getColor(R.color.wzyj_white));
            doneButton.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_1));
        } else {
            doneButton.setOnClickListener(null);
            doneButton.setClickable(false);
            doneButton.setTextColor(getResources().getColor(R.color.wzyj_color_FFB761));
            doneButton.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_2));
        }
    }

    /**
     * Static entry point; in this code it is the only way the private updateDoneButton is reached.
     */
    public static void refreshDoneButton(WZYJResetPasswordActivity resetPasswordActivity) {
        resetPasswordActivity.updateDoneButton();
    }
}
