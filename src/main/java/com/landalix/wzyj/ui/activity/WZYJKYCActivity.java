/*
 * Collects settle-in details per account and remembers that a request was sent. tabType picks the
 * form: 0 shows the person/company chooser, 1 shows the basic section, and 2 shows the basic plus
 * event sections. updateSectionVisibility applies that choice unless the account's stored
 * settle_in_status is true, in which case only the in-request panel shows. One KycTextWatcher
 * covers all five fields and can re-run updateRequestButton through refreshRequestButton.
 * Submitting saves the fields under keys prefixed with the account id, and dismissing the success
 * dialog sets the status flag.
 */
package com.landalix.wzyj.ui.activity;

import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.landalix.wzyj.R;

import app.meltedex.listener.KycTextWatcher;
import app.main.core.util.MarginHelper;
import app.main.core.util.PrefsHelper;
import app.main.core.widget.SuccessDialog;

/**
 * KYC Information
 */
public class WZYJKYCActivity extends WZYJBaseActivity implements View.OnClickListener {
    /**
     * The account id is read once in initViews. Every preference key below is prefixed with it,
     * which keeps saved data and the status flag separate per account.
     */
    public String accountId;
    public String unusedStringB,unusedStringC,unusedStringD,unusedStringF,unusedStringG;
    public TextView requestButton, phoneText;
    public EditText weChatEdit, nameEdit, qqEdit, companyEdit, brandEdit;
    public ConstraintLayout titleLayout, tabLayout, personTab, companyTab, basicInfoLayout, eventInfoLayout, inRequestLayout;
    public TextWatcher textWatcher;
    public ImageView backImage;
    /**
     * This value changes only through the two tab clicks and never returns to 0 within one
     * instance.
     */
    public int tabType = 0; // 0:Tab Layout; 1:Person Condition; 2:Company Condition

    @Override
    public int getLayoutId() {
        return R.layout.wzyj_activity_kyc;
    }

    @Override
    public void initViews() {
        titleLayout = findViewById(R.id.cl_title);
        backImage = findViewById(R.id.iv_back);
        tabLayout = findViewById(R.id.cl_tab);
        personTab = findViewById(R.id.cl_tab_person);
        companyTab = findViewById(R.id.cl_tab_company);
        basicInfoLayout = findViewById(R.id.cl_basic_information);
        eventInfoLayout = findViewById(R.id.cl_event_information);
        inRequestLayout = findViewById(R.id.cl_in_request);
        phoneText = findViewById(R.id.tv_phone_number);
        nameEdit = findViewById(R.id.edit_name);
        weChatEdit = findViewById(R.id.edit_we_chat);
        qqEdit = findViewById(R.id.edit_qq);
        companyEdit = findViewById(R.id.edit_company);
        brandEdit = findViewById(R.id.edit_brand);
        // The request button gets no listener here. It gets one only from updateRequestButton,
        // once the required fields are filled.
        requestButton = findViewById(R.id.tv_request);

        accountId = PrefsHelper.getInstance().getString("now_account", ""); // 账号
        textWatcher = new KycTextWatcher(this); // 文字监听

        personTab.setOnClickListener(this);
        companyTab.setOnClickListener(this);
        backImage.setOnClickListener(this);

        nameEdit.addTextChangedListener(textWatcher);
        weChatEdit.addTextChangedListener(textWatcher);
        qqEdit.addTextChangedListener(textWatcher);
        companyEdit.addTextChangedListener(textWatcher);
        // One watcher instance is shared by all five fields, so editing any of them can lead to
        // the same refresh.
        brandEdit.addTextChangedListener(textWatcher);

        adjustTitleMargin(); // 调整标题的位置
    }

    @Override
    public void initData() {
        Glide.with(this).load(R.mipmap.wzyj_return).into(backImage);

        // The account id is shown as stored, with no formatting applied.
        phoneText.setText(accountId);

        // On first display this shows either the chooser or, if a request was already sent for
        // this account, the in-request panel.
        updateSectionVisibility();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.cl_tab_person:
                // Switching tabs does not re-run updateRequestButton, so the button keeps the
                // state from the last text change until the next edit.
                tabType = 1;
                updateSectionVisibility();
                break;
            case R.id.cl_tab_company:
                tabType = 2;
                updateSectionVisibility();
                break;
            case R.id.tv_request:
                // Each key is the account id followed by a fixed suffix; for example, account A
                // stores its name under Asettle_in_name. The trailing true is passed to putString
                // as given.
                PrefsHelper.getInstance().putString(accountId + "settle_in_name", nameEdit.getText().toString(), true);
                PrefsHelper.getInstance().putString(accountId + "settle_in_we_chat", weChatEdit.getText().toString(), true);
                PrefsHelper.getInstance().putString(accountId + "settle_in_qq", qqEdit.getText().toString(), true);
                PrefsHelper.getInstance().putString(accountId + "settle_in_company", companyEdit.getText().toString(), true);
                PrefsHelper.getInstance().putString(accountId + "settle_in_brand", brandEdit.getText().toString(), true);
                //需求状态
                showSubmitSuccess();
                break;
        }
    }

    private void showSubmitSuccess() {
        SuccessDialog successDialog = new SuccessDialog(activity, activity.getResources().getString(R.string.wzyj_center_kyc_success_title),
                activity.getResources().getString(R.string.wzyj_center_kyc_success_content));
        // The status flag is written before updateSectionVisibility runs, so that call finds it
        // true and replaces the form with the in-request panel. Because the flag is stored per
        // account, the panel also shows on later visits.
        successDialog.setOnDismissListener(dialog -> {
            PrefsHelper.getInstance().putBoolean(accountId + "settle_in_status", true);
            updateSectionVisibility();
            successDialog.dismiss();
        });
        successDialog.show();
    }

    public static void refreshRequestButton(WZYJKYCActivity kycActivity) {
        kycActivity.updateRequestButton();
    }

    private void updateRequestButton() {
        // The person tab needs only name, WeChat and QQ. Any other tabType, including 0, needs all
        // five fields. isEmpty does not trim, so a field holding only spaces counts as filled.
        if (tabType == 1) {
            if (nameEdit.getText().toString().isEmpty() ||
                    weChatEdit.getText().toString().isEmpty() || qqEdit.getText().toString().isEmpty()) {
                requestButton.setClickable(false);
                // The disabled state clears the listener and the enabled flag together, so each
                // enabling must attach the listener again.
                requestButton.setOnClickListener(null);
                requestButton.setEnabled(false);
                requestButton.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_2));
            } else {
                requestButton.setClickable(true);
                requestButton.setEnabled(true);
                requestButton.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_1));
                requestButton.setOnClickListener(this);
            }
        } else {
            if (nameEdit.getText().toString().isEmpty() || weChatEdit.getText().toString().isEmpty() ||
                    qqEdit.getText().toString().isEmpty() || companyEdit.getText().toString().isEmpty() ||
                    brandEdit.getText().toString().isEmpty()) {
                requestButton.setClickable(false);
                requestButton.setOnClickListener(null);
                requestButton.setEnabled(false);
                requestButton.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_2));
            } else {
                requestButton.setClickable(true);
                requestButton.setEnabled(true);
                requestButton.setBackground(getResources().getDrawable(R.drawable.wzyj_button_style_1));
                requestButton.setOnClickListener(this);
            }
        }

    }

    private void updateSectionVisibility() {
        // The stored status takes priority over tabType; once it is true, the form and button stay
        // hidden whichever tab was picked.
        if (PrefsHelper.getInstance().getBoolean(accountId + "settle_in_status", false)) {
            tabLayout.setVisibility(View.GONE);
            inRequestLayout.setVisibility(View.VISIBLE);
            basicInfoLayout.setVisibility(View.GONE);
            eventInfoLayout.setVisibility(View.GONE);
            requestButton.setVisibility(View.GONE);
        } else {
            if (tabType == 0) {
                tabLayout.setVisibility(View.VISIBLE);
                inRequestLayout.setVisibility(View.GONE);
                basicInfoLayout.setVisibility(View.GONE);
                eventInfoLayout.setVisibility(View.GONE);
                requestButton.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.GONE);
                inRequestLayout.setVisibility(View.GONE);
                basicInfoLayout.setVisibility(View.VISIBLE);
                // The event section, which holds the company fields, shows only for tabType 2.
                if (tabType == 2) {
                    eventInfoLayout.setVisibility(View.VISIBLE);
                } else {
                    eventInfoLayout.setVisibility(View.GONE);

                }
                requestButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 调整标题栏距离状态栏的高度
     */
    private void adjustTitleMargin() {
        // This places the title bar below the status bar, using MarginHelper's height for
        // titleLayout as the top margin and 0 for the others.
        ViewGroup.LayoutParams layoutParams = titleLayout.getLayoutParams();
        ViewGroup.MarginLayoutParams marginLayoutParams;

        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            // Existing margin params are changed in place, so the next layout pass applies the new
            // top margin.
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
