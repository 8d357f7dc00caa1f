/*
 * The loading dialog: a spinner with an optional title and message on a light card. showDialog
 * builds and shows one and remembers it as the current dialog until it is dismissed.
 */
package com.landalix.wzyj.library.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landalix.wzyj.R;

public class WZYJLoadingDialog extends Dialog {

    /**
     * The dialog most recently shown by showDialog, null once it is dismissed.
     */
    public static WZYJLoadingDialog currentDialog;

    public WZYJLoadingDialog(Context context, String title, String msg) {
        super(context, R.style.wzyj_dialog_loading_bar_no_frame);
        // WZYJBaseActivity reads the owner to tell whether the screen showing it is still alive.
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (20 * density);

        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(10 * density);
        panel.setBackground(card);
        panel.addView(new ProgressBar(context));
        // Empty texts, as WZYJBaseActivity.showLoading passes, show the spinner alone.
        for (String text : new String[]{title, msg}) {
            if (!TextUtils.isEmpty(text)) {
                TextView textView = new TextView(context);
                textView.setText(text);
                textView.setTextSize(14);
                textView.setTextColor(Color.parseColor("#333333"));
                textView.setPadding(0, padding / 2, 0, 0);
                panel.addView(textView);
            }
        }
        setContentView(panel);
    }

    public static WZYJLoadingDialog showDialog(Context context, String title, String msg) {
        WZYJLoadingDialog dialog = new WZYJLoadingDialog(context, title, msg);
        dialog.show();
        currentDialog = dialog;
        return dialog;
    }

    public static WZYJLoadingDialog getCurrentDialog() {
        return currentDialog;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (currentDialog == this) {
            currentDialog = null;
        }
    }
}
