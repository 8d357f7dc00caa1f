/*
 * A success notice: a white card with a bold title, a line of text and a confirm button that
 * closes it. The views are built in code. Callers act on closing through setOnDismissListener.
 */
package app.main.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landalix.wzyj.R;

public class SuccessDialog extends Dialog {

    /**
     * The card holding the texts and the button; PromptDialog adds its image on top of it.
     */
    public LinearLayout panel;

    public SuccessDialog(Context context, String title, String content) {
        super(context, R.style.wzyj_dialog_loading_bar_no_frame);
        float density = context.getResources().getDisplayMetrics().density;
        // 24 dp in pixels; at density 3 this is 72 px, and half of it, 36 px, is used for the
        // smaller gaps.
        int padding = (int) (24 * density);

        // Assigned before any child view is added, so a subclass can insert views once super
        // returns; PromptDialog puts its image at index 0.
        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setGravity(Gravity.CENTER_HORIZONTAL);
        panel.setPadding(padding, padding, padding, padding);
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(12 * density);
        panel.setBackground(card);

        TextView titleText = new TextView(context);
        titleText.setText(title);
        titleText.setTextSize(18);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        titleText.setTextColor(Color.parseColor("#333333"));
        titleText.setGravity(Gravity.CENTER);
        panel.addView(titleText);

        TextView contentText = new TextView(context);
        contentText.setText(content);
        contentText.setTextSize(14);
        contentText.setTextColor(Color.parseColor("#666666"));
        contentText.setGravity(Gravity.CENTER);
        // Half the padding above the text and the full padding below it keep the text closer to
        // the title than to the button.
        contentText.setPadding(0, padding / 2, 0, padding);
        panel.addView(contentText);

        TextView confirmButton = new TextView(context);
        confirmButton.setText(R.string.wzyj_confirm);
        confirmButton.setTextSize(16);
        confirmButton.setTextColor(context.getResources().getColor(R.color.wzyj_white));
        confirmButton.setBackgroundResource(R.drawable.wzyj_button_style_1);
        confirmButton.setGravity(Gravity.CENTER);
        confirmButton.setPadding(0, padding / 2, 0, padding / 2);
        // Closing runs any listener set through setOnDismissListener, which is how callers react
        // to the confirm.
        confirmButton.setOnClickListener(v -> dismiss());
        // MATCH_PARENT stretches the button across the card inside its padding.
        panel.addView(confirmButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The card is 280 dp wide (840 px at density 3), and its height follows the content.
        setContentView(panel, new ViewGroup.LayoutParams((int) (280 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
