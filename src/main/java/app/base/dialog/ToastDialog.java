/*
 * A toast drawn as a dialog: one line of dark text on a light card that lets touches pass through
 * to the screen and closes itself about two seconds after show.
 */
package app.base.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.landalix.wzyj.R;

public class ToastDialog extends Dialog {

    public ToastDialog(Context context, String message) {
        super(context, R.style.wzyj_dialog_loading_bar_no_frame);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        TextView messageText = new TextView(context);
        messageText.setText(message);
        messageText.setTextSize(14);
        messageText.setTextColor(Color.parseColor("#333333"));
        messageText.setGravity(Gravity.CENTER);
        messageText.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.parseColor("#F5F5F5"));
        card.setStroke((int) density, Color.parseColor("#CCCCCC"));
        card.setCornerRadius(8 * density);
        messageText.setBackground(card);
        setContentView(messageText);

        // Like a toast it neither dims the screen nor takes focus or touches.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    public void show() {
        super.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            // The screen may have gone in the meantime; its windows are gone with it.
            Activity owner = getOwnerActivity();
            if (isShowing() && (owner == null || !owner.isDestroyed())) {
                dismiss();
            }
        }, 2000L);
    }
}
