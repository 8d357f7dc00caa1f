/*
 * Runs a two-page account screen: a register form (phone, verification code, password, terms
 * checkbox) and a login form (phone, password), with only one shown at a time according to
 * pageIndex. Text watchers and the checkbox listener re-check the form contents and enable or
 * disable the submit buttons. A click on an enabled button reaches onClick, which hands the field
 * contents and a callback object bound to this activity to the AccountPresenter. The static
 * accessors at the end let code holding an activity reference reach its fields and private refresh
 * methods; the watchers and callbacks are each built with one. When AppConfig.ENABLE_FEATURE is
 * set, initData bypasses the screen entirely.
 */
package com.landalix.wzyj.ui.activity;

import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.landalix.wzyj.R;

import app.main.core.AppConfig;
import app.main.core.helper.BrowserLauncher;
import app.main.core.util.MarginHelper;
import app.main.core.util.PrefsHelper;
import app.meltedex.listener.LoginAccountTextWatcher;
import app.meltedex.listener.LoginCodeCallback;
import app.meltedex.listener.LoginInputWatcher;
import app.meltedex.listener.LoginSuccessCallback;
import app.meltedex.listener.RegisterCallback;

import app.main.core.util.AccountPresenter;

public class WZYJLoginActivity extends WZYJBaseActivity implements View.OnClickListener {
    public ImageView titleImage; // 顶部标题图片
    public ImageView registerPasswordToggle; // 注册页密码可见性切换按钮
    public ImageView loginPasswordToggle; // 登录页密码可见性切换按钮
    /**
     * Each hidden flag mirrors the transformation method set on its password field; onClick flips
     * the flag, the icon and the method together, so changing one without the others leaves the
     * toggle out of step.
     */
    public boolean registerPasswordHidden = true; // 注册页密码是否隐藏
    public boolean loginPasswordHidden = true; // 登录页密码是否隐藏

    /**
     * Created at the start of initViews and null before it, so onClick and the static getter
     * depend on initViews having run.
     */
    public AccountPresenter accountService; // 账户服务访问对象

    /**
     * Built in initTextWatchers and attached to the edits at the end of initViews; one watcher
     * instance serves all three register fields and the other serves both login fields.
     */
    public TextWatcher registerTextWatcher;
    public TextWatcher loginTextWatcher;
    public CheckChangeListener approveCheckListener;

    public ConstraintLayout registerLayout;
    public ConstraintLayout loginLayout;

    public EditText registerPhoneEdit;
    public EditText registerPasswordEdit;
    public EditText registerCodeEdit;
    public EditText loginPhoneEdit;
    public EditText loginPasswordEdit;

    public CheckBox approveCheckBox;

    public TextView registerTabText;
    public TextView loginTabText;
    public TextView wrongPhoneText;
    public TextView serviceText;
    public TextView privacyText;
    public TextView forgetPasswordText;

    public Button registerButton;
    public Button loginButton;
    public Button registerCodeButton;

    /**
     * 0 shows the register page and any other value shows the login page; onClick only ever stores
     * 0 or 1, and switchPage reads it.
     */
    public int pageIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.wzyj_activity_login;
    }

    /**
     * 检查注册手机号是否有效（至少11位）
     */
    private boolean isRegisterPhoneValid() {
        // Accepts 11 or more characters, whereas enabling the register button needs exactly 11.
        // The code button is never gated by updateRegisterButton, so this check is its only
        // precondition.
        return registerPhoneEdit.getText().toString().length() >= 11;
    }

    /**
     * 根据注册表单填写情况刷新注册按钮状态
     * 只有同意协议、手机号、验证码、密码都满足要求时按钮才可用
     */
    private void updateRegisterButton() {
        // All four conditions must hold: box ticked, phone exactly 11 characters, code exactly 4,
        // password at least 8. For example, an 11-digit phone, a 4-digit code and an 8-character
        // password enable the button, while a 7-character password or an unticked box disables it.
        // Attaching or removing this as the click listener is what actually lets clicks reach
        // onClick; the colour and background only show the state.
        if (approveCheckBox.isChecked() && registerPhoneEdit.getText().toString().length() == 11
                && registerCodeEdit.getText().toString().length() == 4
                && registerPasswordEdit.getText().toString().length() >= 8) {
            registerButton.setOnClickListener(this);
            registerButton.setClickable(true);
            registerButton.setTextColor(getResources().getColor(R.color.wzyj_white));
            registerButton.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_1));
        } else {
            registerButton.setOnClickListener(null);
            registerButton.setClickable(false);
            registerButton.setTextColor(getResources().getColor(R.color.wzyj_color_FFB761));
            registerButton.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_2));
        }
    }

    /**
     * 根据登录表单填写情况刷新登录按钮状态
     * 只有手机号和密码都满足要求时按钮才可用
     */
    private void updateLoginButton() {
        // Same pattern as the register button: the phone must be exactly 11 characters and the
        // password at least 8, with no checkbox or code involved. Removing the listener in the
        // else branch is what blocks login clicks.
        if (loginPhoneEdit.getText().toString().length() == 11 && loginPasswordEdit.getText().toString().length() >= 8) {
            loginButton.setOnClickListener(this);
            loginButton.setClickable(true);
            loginButton.setTextColor(getResources().getColor(R.color.wzyj_white));
            loginButton.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_1));
        } else {
            loginButton.setOnClickListener(null);
            loginButton.setClickable(false);
            loginButton.setTextColor(getResources().getColor(R.color.wzyj_color_FFB761));
            loginButton.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_2));
        }
    }

    /**
     * 切换注册/登录页面的显示
     * pageIndex=0显示注册页，pageIndex=1显示登录页
     */
    private void switchPage() {
        // Both layouts are set on every call, so calling it again with an unchanged index is
        // harmless.
        if (pageIndex == 0) {
            registerLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        } else {
            registerLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any tick or untick re-runs the register button check through the static helper, because
     * ticking the box changes no text and so fires none of the text watchers.
     */
    private class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            refreshRegisterButton(WZYJLoginActivity.this);
        }
    }


    /**
     * 根据状态栏高度，调整标题的上边距
     */
    private void adjustTitleMargin() {
        // Params that are not already margin params are copied into new MarginLayoutParams so a
        // top margin can be set. setMargins also zeroes the left, right and bottom margins, which
        // pushes the title image down by exactly the status bar height.
        ViewGroup.LayoutParams layoutParams = titleImage.getLayoutParams();
        ViewGroup.MarginLayoutParams margin;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            margin = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            margin = new ViewGroup.MarginLayoutParams(layoutParams);
        }
        margin.setMargins(0, MarginHelper.getInstance().getStatusBarHeight(titleImage), 0, 0);
        titleImage.setLayoutParams(margin);
    }

    @Override
    public void initViews() {
        // The presenter and checkbox listener are created first; the listener must exist before
        // setOnCheckedChangeListener is called further down.
        accountService = new AccountPresenter();
        approveCheckListener = new CheckChangeListener();
        // 查找布局控件
        titleImage = findViewById(R.id.iv_title);
        registerTabText = findViewById(R.id.btn_page_register);
        loginTabText = findViewById(R.id.btn_page_login);
        registerLayout = findViewById(R.id.cl_register);
        loginLayout = findViewById(R.id.cl_login);
        registerButton = findViewById(R.id.btn_register);
        loginButton = findViewById(R.id.btn_login);
        registerCodeButton = findViewById(R.id.btn_register_verification);
        approveCheckBox = findViewById(R.id.check_approve);
        registerPhoneEdit = findViewById(R.id.edit_register_phone);
        registerPasswordEdit = findViewById(R.id.edit_register_password);
        registerCodeEdit = findViewById(R.id.edit_register_verification);
        loginPhoneEdit = findViewById(R.id.edit_login_phone);
        loginPasswordEdit = findViewById(R.id.edit_login_password);
        registerPasswordToggle = findViewById(R.id.iv_register_password_visible);
        loginPasswordToggle = findViewById(R.id.iv_login_password_visible);
        wrongPhoneText = findViewById(R.id.tv_wrong_phone);
        serviceText = findViewById(R.id.tv_approve_service);
        privacyText = findViewById(R.id.tv_approve_privacy);
        forgetPasswordText = findViewById(R.id.tv_forget_password);

        // 根据状态栏高度调整标题边距
        adjustTitleMargin();

        // 初始化输入框文本监听器
        initTextWatchers();
        // 给控件设置点击事件
        registerTabText.setOnClickListener(this);
        loginTabText.setOnClickListener(this);
        registerCodeButton.setOnClickListener(this);
        registerPasswordToggle.setOnClickListener(this);
        loginPasswordToggle.setOnClickListener(this);

        serviceText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        // 注册按钮和登录按钮初始状态不可点击
        registerButton.setOnClickListener(null);
        // Both submit buttons start without a listener; only updateRegisterButton and
        // updateLoginButton attach this later, once their field conditions hold.
        registerButton.setClickable(false);
        loginButton.setOnClickListener(null);
        loginButton.setClickable(false);
        approveCheckBox.setOnCheckedChangeListener(approveCheckListener);

        // 给输入框绑定文本监听器
        registerPhoneEdit.addTextChangedListener(registerTextWatcher);
        // These attachments must come after initTextWatchers, which creates the watcher objects.
        registerPasswordEdit.addTextChangedListener(registerTextWatcher);
        registerCodeEdit.addTextChangedListener(registerTextWatcher);
        loginPhoneEdit.addTextChangedListener(loginTextWatcher);
        loginPasswordEdit.addTextChangedListener(loginTextWatcher);
    }

    /**
     * 初始化输入内容变化监听器
     */
    private void initTextWatchers() {
        registerTextWatcher = new LoginAccountTextWatcher(this);
        loginTextWatcher = new LoginInputWatcher(this);
    }

    @Override
    public void initData() {
        // 默认显示隐藏密码图标
        Glide.with(activity).load(R.mipmap.wzyj_pwd_invisible).into(registerPasswordToggle);
        // Both toggles start with the hidden-password icon, matching the initial true hidden
        // flags. These calls need the toggle views found in initViews.
        Glide.with(activity).load(R.mipmap.wzyj_pwd_invisible).into(loginPasswordToggle);
        // 默认显示注册页
        switchPage();
        // When the flag is true, the forms are skipped: the first-login preference is cleared,
        // fixed account and password values are stored through PrefsHelper, the main screen is
        // opened and this activity finishes.
        if (AppConfig.ENABLE_FEATURE) {
            PrefsHelper.getInstance().putBoolean("is_first_login", false);
            PrefsHelper.getInstance().putString("now_account", "12345678910", true);
            PrefsHelper.getInstance().putString("now_password", "12345678", true);
            BrowserLauncher.openMain(this);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Tab clicks only redraw when the page actually changes.
        switch (v.getId()) {
            case R.id.btn_page_register: // 点击注册标签
                if (pageIndex != 0) {
                    pageIndex = 0;
                    switchPage();
                }
                break;
            case R.id.btn_page_login: // 点击登录标签
                if (pageIndex != 1) {
                    pageIndex = 1;
                    switchPage();
                }
                break;
            case R.id.btn_register: // 点击注册按钮，调用注册接口
                // A click arrives here only while updateRegisterButton has the button enabled. The
                // phone length is checked again before the presenter receives the phone, password
                // and code together with a RegisterCallback bound to this activity.
                if (!isRegisterPhoneValid()) {
                    break;
                }
                accountService.register(this,
                        registerPhoneEdit.getText().toString(),
                        registerPasswordEdit.getText().toString(),
                        registerCodeEdit.getText().toString(),
                        new RegisterCallback(this));
                break;
            case R.id.btn_register_verification: // 点击发送验证码，调用获取验证码接口
                if (!isRegisterPhoneValid()) {
                    break;
                }
                // Only the phone is sent; the checkbox and the other fields are not consulted
                // before a code is requested.
                accountService.sendVerificationCode(this,
                        registerPhoneEdit.getText().toString(),
                        0,
                        new LoginCodeCallback(this));
                break;
            case R.id.btn_login: // 点击登录按钮，调用登录接口
                // There is no check here because the login button only carries this listener while
                // updateLoginButton's conditions hold.
                accountService.login(this,
                        loginPhoneEdit.getText().toString(),
                        loginPasswordEdit.getText().toString(),
                        new LoginSuccessCallback(this));
                break;
            case R.id.iv_register_password_visible: // 点击切换注册页密码可见性
                // HideReturnsTransformationMethod shows the text as typed and
                // PasswordTransformationMethod masks it.
                if (registerPasswordHidden) { // 密码当前隐藏，切换为可见状态
                    Glide.with(activity).load(R.mipmap.wzyj_pwd_visible).into(registerPasswordToggle);
                    registerPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    registerPasswordHidden = false;
                } else { // 密码当前可见，切换为隐藏状态
                    Glide.with(activity).load(R.mipmap.wzyj_pwd_invisible).into(registerPasswordToggle);
                    registerPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    registerPasswordHidden = true;
                }
                // 将光标移到输入框末尾
                registerPasswordEdit.setSelection(registerPasswordEdit.getText().length());
                break;
            case R.id.iv_login_password_visible: // 点击切换登录页密码可见性
                if (loginPasswordHidden) { // 密码当前隐藏，切换为可见状态
                    Glide.with(activity).load(R.mipmap.wzyj_pwd_visible).into(loginPasswordToggle);
                    loginPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    loginPasswordHidden = false;
                } else { // 密码当前可见，切换为隐藏状态
                    Glide.with(activity).load(R.mipmap.wzyj_pwd_invisible).into(loginPasswordToggle);
                    loginPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    loginPasswordHidden = true;
                }
                // 将光标移到输入框末尾
                loginPasswordEdit.setSelection(loginPasswordEdit.getText().length());
                break;
            case R.id.tv_forget_password: // 点击忘记密码
                BrowserLauncher.openForgetPassword(this);
                break;
            case R.id.tv_approve_service: // 点击服务条款
                // Each terms link passes its own article id string and display title to
                // BrowserLauncher.openArticle; the two cases differ only in these values.
                BrowserLauncher.openArticle(activity, "327230", "服务条款");
                break;
            case R.id.tv_approve_privacy: // 点击隐私政策
                BrowserLauncher.openArticle(activity, "348867", "隐私政策");
                break;
            default:
                break;
        }
    }

    /**
     * Returns the live field rather than a copy, so the result is null before initViews has run.
     */
    public static EditText getRegisterPhoneEdit(WZYJLoginActivity activity) {
        return activity.registerPhoneEdit;
    }

    /**
     * Runs the private updater for outside callers; CheckChangeListener also goes through this
     * helper.
     */
    public static void refreshRegisterButton(WZYJLoginActivity activity) {
        activity.updateRegisterButton();
    }

    public static void refreshLoginButton(WZYJLoginActivity activity) {
        activity.updateLoginButton();
    }

    public static EditText getRegisterPasswordEdit(WZYJLoginActivity activity) {
        return activity.registerPasswordEdit;
    }

    public static AccountPresenter getAccountService(WZYJLoginActivity activity) {
        return activity.accountService;
    }

    public static EditText getLoginPhoneEdit(WZYJLoginActivity activity) {
        return activity.loginPhoneEdit;
    }

    public static EditText getLoginPasswordEdit(WZYJLoginActivity activity) {
        return activity.loginPasswordEdit;
    }
}
