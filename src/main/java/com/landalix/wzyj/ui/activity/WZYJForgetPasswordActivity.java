/*
 * Drives the password-reset screen in two steps: request a code for the entered phone, then submit
 * the phone and code together for verification. A single ForgetPasswordTextWatcher watches both
 * fields, and refreshNextButton lets it or other outside code re-run updateNextButton. The
 * AccountPresenter created in initViews sends both requests, and their results go to callbacks
 * built with this activity.
 */
package com.landalix.wzyj.ui.activity;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.landalix.wzyj.R;

import app.meltedex.listener.ForgetPasswordTextWatcher;
import app.meltedex.listener.ForgetPasswordCodeCallback;
import app.meltedex.listener.ForgetPasswordSubmitCallback;
import app.main.core.util.MarginHelper;
import app.main.core.util.AccountPresenter;

public class WZYJForgetPasswordActivity extends WZYJBaseActivity implements View.OnClickListener {
    public ConstraintLayout titleLayout;
    public EditText phoneEdit, verificationEdit;
    public TextView wrongPhoneText;
    public Button nextButton, verificationButton;
    /**
     * Created in initViews, so onClick relies on initViews having run before any button can be
     * pressed.
     */
    public AccountPresenter smsService;
    public TextWatcher textWatcher;
    public ImageView backImage;

    @Override
    public int getLayoutId() {
        return R.layout.wzyj_activity_forget_password;
    }

    @Override
    public void initViews() {
        smsService = new AccountPresenter();

        titleLayout = findViewById(R.id.cl_title);
        backImage = findViewById(R.id.iv_back);
        phoneEdit = findViewById(R.id.edit_phone);
        verificationEdit = findViewById(R.id.edit_verification);
        wrongPhoneText = findViewById(R.id.tv_wrong_phone);
        nextButton = findViewById(R.id.btn_next);
        verificationButton = findViewById(R.id.btn_verification);

        adjustTitleMargin(); //调整标题的位置
        textWatcher = new ForgetPasswordTextWatcher(this);
        phoneEdit.addTextChangedListener(textWatcher);
        // The same watcher instance watches both fields, so editing either one can trigger the
        // same refresh.
        verificationEdit.addTextChangedListener(textWatcher);

        backImage.setOnClickListener(this);
        // Next starts out clickable here, until updateNextButton first checks the field lengths.
        nextButton.setOnClickListener(this);
        verificationButton.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    /**
     * This static accessor gives code holding the activity reference the phone field.
     */
    public static EditText getPhoneEdit(WZYJForgetPasswordActivity forgetPasswordActivity) {
        return forgetPasswordActivity.phoneEdit;
    }

    @Override
    public void onClick(View v) {
        //返回
        if (v.getId() == R.id.iv_back) {
            finish();
        }
        //获取验证码
        else if (v.getId() == R.id.btn_verification) {
            // A phone shorter than 11 characters makes the tap return silently, with no message
            // shown.
            if (!isPhoneValid()) return;

            // 发送验证码请求
            smsService.sendVerificationCode(this, phoneEdit.getText().toString(), 1, new ForgetPasswordCodeCallback(this));
        }
        //点击下一步
        else if (v.getId() == R.id.btn_next) {
            if (!isPhoneValid()) return;
            // 发送验证请求
            smsService.verifyCode(this, phoneEdit.getText().toString(), verificationEdit.getText().toString(), new ForgetPasswordSubmitCallback(this));
        }
    }

    public static void refreshNextButton(WZYJForgetPasswordActivity forgetPasswordActivity) {
        forgetPasswordActivity.updateNextButton();
    }

    private void updateNextButton() {
        // The lengths must match exactly: an 11-character phone and a 4-character code. A
        // 12-character phone still passes isPhoneValid, so it can request a code, but Next stays
        // disabled.
        if (phoneEdit.getText().toString().length() == 11 && verificationEdit.getText().toString().length() == 4) {
            nextButton.setOnClickListener(this);
            nextButton.setClickable(true);
            nextButton.setTextColor(getResources().getColor(R.color.wzyj_white));
            nextButton.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_1));
        } else {
            // Clearing the listener as well as clickability means the enabled branch must attach
            // this again.
            nextButton.setOnClickListener(null);
            nextButton.setClickable(false);
            nextButton.setTextColor(getResources().getColor(R.color.wzyj_color_FFB761));
            nextButton.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_2));
        }
    }

    private boolean isPhoneValid() {
        // Only the length is checked, not whether the characters are digits.
        return phoneEdit.getText().toString().length() >= 11;
    }

    /**
     * 设置标题栏距离状态栏高度
     */
    private void adjustTitleMargin() {
        // This sets the title bar's top margin to MarginHelper's status bar height and resets the
        // other three margins to 0.
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;

        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            // When the params already have margins they are changed in place, so the layout picks
            // up the change on its next pass.
            marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
        } else {
            // 如果不是 MarginLayoutParams 类型，则创建一个新的 MarginLayoutParams
            marginLayoutParams = new ViewGroup.MarginLayoutParams(layoutParams);
        }

        // marginLayoutParams.setMargins( a,  b,  c, d) a:left;b:top;c:right;d:bottom
        marginLayoutParams.setMargins(0, MarginHelper.getInstance().getStatusBarHeight(titleLayout), 0, 0);
        titleLayout.setLayoutParams(marginLayoutParams);
    }
}
