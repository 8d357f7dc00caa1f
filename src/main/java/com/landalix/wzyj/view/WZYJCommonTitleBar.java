/*
 * A reusable title bar that inflates wzyj_common_title_bar_3 into itself, sizes a status bar
 * spacer to the system status bar height, and offers setters for the title, left button, right
 * buttons, icons, colors and visibility. Every clickable child shares one onClick, which drops
 * fast repeat taps and passes the view id to a BtnClickListener. When no listener is set, only the
 * left button does anything: it finishes the host Activity. applyNightMode, setBackgroundColorRes
 * and setTransparentTitle each set colors directly and overwrite one another, so the last call
 * decides the look.
 */
package com.landalix.wzyj.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalix.wzyj.R;
import com.landalix.wzyj.library.view.WZYJTintImageTextView;
import com.landalix.wzyj.library.view.WZYJTintImageView;
import com.landalix.wzyj.library.view.WZYJTintTextView;

import common.module.core.util.ClickGuard;
import common.module.core.base.listener.BtnClickListener;
import app.main.core.util.MarginHelper;

import gw.com.sdk.app.AppMain;

public class WZYJCommonTitleBar extends LinearLayout implements View.OnClickListener {

    /**
     * All three constructors call initView, so the child views exist whether the bar is built from
     * XML or in code.
     */
    public WZYJCommonTitleBar(Context context) {
        super(context);
        initView(context);
    }

    public WZYJCommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WZYJCommonTitleBar(Context context, AttributeSet attrs,
                              int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * These child references are null until initView has run in the constructor.
     */
    public View titleBar;
    public WZYJTintImageTextView leftButton;
    public WZYJTintImageTextView rightButton;
    public WZYJTintImageView leftSecondaryIcon;
    public WZYJTintImageTextView rightButton2;

    public TextView appTitleText;
    public WZYJTintImageView rightIcon;
    public WZYJTintTextView rightText;
    public View statusBarView;
    public View appTitleBar;
    public View dividerView;
    public TextView titleIcon;
    public TextView titleLine;

    /**
     * When this is null, other buttons do nothing on click and the left button finishes the
     * Activity.
     */
    public BtnClickListener btnClickListener;

    public void initView(Context context) {
        // With attachToRoot true, the layout's views become children of this LinearLayout, and the
        // returned root is this bar itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.wzyj_common_title_bar_3, this, true);
        statusBarView = rootView.findViewById(R.id.system_title_bar);
        appTitleBar = rootView.findViewById(R.id.app_title_bar);
        titleBar = rootView.findViewById(R.id.title_bar);
        appTitleText = rootView.findViewById(R.id.app_title);
        dividerView = rootView.findViewById(R.id.title_divider);
        leftButton = rootView.findViewById(R.id.title_left_btn);
        leftSecondaryIcon = rootView.findViewById(R.id.title_left_secondary_icon);
        leftButton.setSelected(false);
        rightButton = rootView.findViewById(R.id.title_right_btn);
        rightButton2 = rootView.findViewById(R.id.title_right_btn2);
        rightIcon = rootView.findViewById(R.id.title_right_icon);
        rightText = rootView.findViewById(R.id.title_right_text);
        titleIcon = rootView.findViewById(R.id.app_title_icon);
        titleLine = rootView.findViewById(R.id.app_title_line);
        // The title text, title line and status bar spacer get no listener, so clicks on them are
        // never passed on.
        leftButton.setOnClickListener(this);
        leftSecondaryIcon.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        rightButton2.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        titleIcon.setOnClickListener(this);

        // The spacer at the top is given the exact status bar height, so the bar's content starts
        // below the system status bar.
        ViewGroup.LayoutParams lp = statusBarView.getLayoutParams();
        lp.height = MarginHelper.getInstance().getStatusBarHeight(this);
        statusBarView.setLayoutParams(lp);
    }

    public void applyNightMode(boolean night) {
        // Night mode uses dark backgrounds with white title text; day mode uses white backgrounds
        // with dark title text. The divider color changes too.
        if (night) {
            statusBarView.setBackgroundColor(getResources().getColor(R.color.wzyj_color131B2B));
            appTitleBar.setBackgroundColor(getResources().getColor(R.color.wzyj_color131B2B));
            appTitleText.setTextColor(getResources().getColor(R.color.wzyj_color_FFFFFF));
            dividerView.setBackgroundColor(getResources().getColor(R.color.wzyj_color191b24));

        } else {
            statusBarView.setBackgroundColor(getResources().getColor(R.color.wzyj_color_FFFFFF));
            appTitleBar.setBackgroundColor(getResources().getColor(R.color.wzyj_color_FFFFFF));
            appTitleText.setTextColor(getResources().getColor(R.color.wzyj_color142D58));
            dividerView.setBackgroundColor(getResources().getColor(R.color.wzyj_colore6e6e6));
        }
        // The buttons and the secondary icon switch their own tint; the right icon and right text
        // are not changed here.
        leftButton.setNightMode(night);
        leftSecondaryIcon.onNightMode(night);
        rightButton.setNightMode(night);
        rightButton2.setNightMode(night);
    }

    public void setAppTitleVisibility(int visibility) {
        // Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
        appTitleText.setVisibility(visibility);
    }

    public WZYJTintTextView getRightText() {
        return rightText;
    }

    private void setViewVisible(View view, boolean visible) {
        // Hidden views are set GONE rather than INVISIBLE, so they give up their space in the
        // layout.
        view.setVisibility(visible ? VISIBLE : GONE);
    }


    @Override
    public void onClick(View view) {

        // A fast repeated tap is dropped entirely, including the left button's default finish.
        if (ClickGuard.isFastClick())
            return;

        // For any button other than the left one, the id is passed on only when a listener is set.
        if (view.getId() != R.id.title_left_btn) {
            if (btnClickListener != null) {
                btnClickListener.onBtnClick(view.getId());
            }
        } else {
            // A listener takes priority for the left button. Without one, the context is cast to
            // Activity and finished, which throws ClassCastException if the bar was built with a
            // non-Activity context.
            if (this.btnClickListener != null) {
                this.btnClickListener.onBtnClick(view.getId());
            } else {
                ((Activity) getContext()).finish();
            }
        }


    }

    public void setAppTitle(int titleId) {
        // The host Activity's title is updated only when the context is an Activity; the bar text
        // is set in every case.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setTitle(titleId);
        }
        appTitleText.setText(AppMain.getAppString(titleId));
    }

    public void setAppTitle(String title) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setTitle(title);
        }
        appTitleText.setText(title);
    }



    public void setAppTitleBold(int titleId) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setTitle(titleId);
        }
        // Unlike setAppTitle(int), this passes the id straight to the TextView. The bold typeface
        // stays for later setAppTitle calls, because none of them resets it.
        appTitleText.setText(titleId);
        appTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void setAppTitleBold(String title) {
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).setTitle(title);
        }
        appTitleText.setText(title);
        appTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void setAppTitleBold(int titleId, boolean isBold) {
        // A zero id clears the title. Otherwise the size is set to 18 sp, and isBold false leaves
        // any earlier bold in place rather than removing it.
        if (titleId != 0) {
            appTitleText.setText(AppMain.getAppString(titleId));
            appTitleText.setTextSize(18);
            if (isBold) {
                appTitleText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }
        } else {
            appTitleText.setText("");
        }
    }

    public void setBackgroundColorRes(int colorRes) {
        // colorRes is a color resource id for the background. The title and right text turn white,
        // and the left button image is replaced by the logo.
        appTitleBar.setBackgroundColor(getResources().getColor(colorRes));
        appTitleText.setTextColor(getResources().getColor(R.color.wzyj_color_FFFFFF));
        rightText.setTextColor(getResources().getColor(R.color.wzyj_color_FFFFFF));
        leftButton.setImageResource(R.mipmap.wzyj_logo);
    }

    public void setBtnClickListener(BtnClickListener btnClickListener) {
        this.btnClickListener = btnClickListener;
    }

    public void setDividerView(boolean visible) {
        setViewVisible(dividerView, visible);
    }

    @Override
    public void setFitsSystemWindows(boolean value) {
        // Passes the flag to the inner title view, not to this LinearLayout.
        titleBar.setFitsSystemWindows(value);
    }

    public void setLeftButtonVisible(boolean visible) {
        setViewVisible(leftButton, visible);
    }

    public void setLeftResource(int imageResId) {
        leftButton.setText("");
    }

    public void setLeftResource(String string) {
        leftButton.setText("");
    }

    public void setLeftResource(int imageResId, int titleId) {

        // A zero id is also passed to setImageResource rather than skipped, so the old image is
        // always replaced.
        if (imageResId != 0) {
            leftButton.setImageResource(imageResId);
        } else {
            leftButton.setImageResource(0);
        }

        // A non-zero title is shown at 22 sp; zero clears the text.
        if (titleId != 0) {
            leftButton.setText(AppMain.getAppString(titleId));
            leftButton.setTextSize(22);
        } else {
            leftButton.setText("");
        }

    }

    /**
     * @param imageResId imageResId 图标
     * @param titleId    titleId 文字
     * @param isBold     文字是否加粗
     */
    public void setLeftResourceTextBold(int imageResId, int titleId, boolean isBold) {
        // Works like setLeftResource(int, int), plus bold. Passing false does not remove bold set
        // earlier.
        if (imageResId != 0) {
            leftButton.setImageResource(imageResId);
        } else {
            leftButton.setImageResource(0);
        }

        if (titleId != 0) {
            leftButton.setText(AppMain.getAppString(titleId));
            leftButton.setTextSize(22);
            if (isBold) {
                leftButton.setTextBold(isBold);
            }
        } else {
            leftButton.setText("");
        }
    }

    public void setLeftResource2(int imageResId, int titleId) {
        if (imageResId != 0) {
            leftButton.setImageResource(imageResId);
        } else {
            leftButton.setImageResource(0);
        }

        if (titleId != 0) {
            leftButton.setText(AppMain.getAppString(titleId));
            // Same as setLeftResource(int, int), except the text size is 16 sp instead of 22.
            leftButton.setTextSize(16);
        } else {
            leftButton.setText("");
        }

    }

    /**
     * @param titleId 文字
     * @param isBold  文字是否加粗
     */
    public void setLeftTextBold(int titleId, boolean isBold) {
        // Changes only the text; the left button image stays as it was.
        if (titleId != 0) {
            leftButton.setText(AppMain.getAppString(titleId));
            leftButton.setTextSize(22);
            if (isBold) {
                leftButton.setTextBold(isBold);
            }
        } else {
            leftButton.setText("");
        }
    }

    public void setLeftSendaryIcon(int iconId) {
        // Each call also makes the secondary icon visible, and nothing in this class hides it
        // again.
        leftSecondaryIcon.setVisibility(VISIBLE);
        leftSecondaryIcon.setImageResource(iconId);
    }

    public void setRightButton(boolean visible) {
        setViewVisible(rightButton, visible);
    }

    public void setRightButton2(boolean visible) {
        setViewVisible(rightButton2, visible);
    }

    public void setRightIcon(int imgId) {
        // Each call makes the right icon visible, even if it was hidden earlier.
        rightIcon.setVisibility(VISIBLE);
        rightIcon.setImageResource(imgId);
    }

    public void setRightResource(int titleId) {
        // The argument is used as a string resource id, not an image. Zero or a negative value
        // falls back to the wzyj_btn_back text, so setRightResource(0) shows that text. The button
        // is always made visible.
        if (titleId > 0) {
            rightButton.setText(AppMain.getAppString(titleId));
        } else {
            rightButton.setText(AppMain.getAppString(R.string.wzyj_btn_back));
        }
        rightButton.setVisibility(VISIBLE);
    }

    public void setRightResource2(int imageResId, int titleId) {
        // A zero argument is skipped, so the earlier image or text stays, and the button is shown
        // either way.
        if (imageResId != 0) {
            rightButton2.setImageResource(imageResId);
        }
        if (titleId != 0) {
            rightButton2.setText(AppMain.getAppString(titleId));
        }
        rightButton2.setVisibility(VISIBLE);
    }

    public void setRightResource2New(int imageResId, int titleId) {
        // An image clears the text and a title clears the image. When both are non-zero, the title
        // block runs last, so (icon, title) ends with text and no image.
        if (imageResId != 0) {
            rightButton2.setImageResource(imageResId);
            rightButton2.setText("");
        }
        if (titleId != 0) {
            rightButton2.setImageResource(0);
            rightButton2.setText(AppMain.getAppString(titleId));
        }
        rightButton2.setVisibility(VISIBLE);
    }

    public void setRightResource(int imageResId, int titleId) {
        if (imageResId != 0) {
            rightButton.setImageResource(imageResId);
        }
        if (titleId != 0) {
            rightButton.setText(AppMain.getAppString(titleId));
        }
        rightButton.setVisibility(VISIBLE);
    }

    public void setRightResource(String text) {
        // Unlike the int overloads, this does not change the button's visibility.
        rightButton.setText(text);
    }

    public void setRightText(String text) {
        // Setting any text, even an empty one, makes the right text visible.
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
    }

    public void setRightText(int titleId) {
        setRightText(AppMain.getAppString(titleId));
    }

    public void setStatusBarView(boolean visible) {
        setViewVisible(statusBarView, visible);
    }

    public void setTitleSizeColor(float textSize, int textColor) {
        // textSize is in sp, and textColor is a color value rather than a resource id.
        appTitleText.setTextSize(textSize);
        appTitleText.setTextColor(textColor);
    }

    /**
     * 顶部title 加一个小图标
     */
    public void setTitleiconLeft(String textName, int textColor, int drawId) {
        // textColor is a color value for both the icon text and the line background. textName
        // + "" turns null into the text "null". drawId becomes the left drawable, with no drawable
        // on the other sides.
        titleIcon.setVisibility(View.VISIBLE);
        titleIcon.setText(textName + "");
        titleIcon.setTextColor(textColor);
        titleIcon.setCompoundDrawablesWithIntrinsicBounds(drawId, 0, 0, 0);

        titleLine.setVisibility(View.VISIBLE);
        titleLine.setBackgroundColor(textColor);
    }

    public void setTabMode(int mode) {

    }

    public void setTabLeftResource(int imageResId) {

    }

    public void setTabLeftResource(String string) {

    }

    public void setTabRightResource(int imageResId) {

    }

    public void setTabRightResource(String title) {
    }

    public void setTitleBarVisible(boolean titleBarVisible) {
        // Checks for null because the view is looked up by id and the setter should not fail if
        // the layout lacks it.
        if (titleBar != null) {
            titleBar.setVisibility(titleBarVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setTransparentTitle() {

        // The bar, spacer and divider become see-through, and the title and right text turn white;
        // the button tints are not changed.
        appTitleBar.setBackgroundColor(getResources().getColor(R.color.wzyj_color00000000));
        statusBarView.setBackgroundColor(getResources().getColor(R.color.wzyj_color00000000));
        dividerView.setBackgroundColor(getResources().getColor(R.color.wzyj_color00000000));
        appTitleText.setTextColor(getResources().getColor(R.color.wzyj_color_FFFFFF));
        rightText.setTextColor(getResources().getColor(R.color.wzyj_color_FFFFFF));
    }
}
