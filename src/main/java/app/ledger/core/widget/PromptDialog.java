/*
 * A notice with a picture: SuccessDialog's card (title, text, confirm button) with the given
 * image above the title.
 */
package app.ledger.core.widget;

import android.content.Context;
import android.widget.ImageView;

import app.main.core.widget.SuccessDialog;

public class PromptDialog extends SuccessDialog {

    public PromptDialog(Context context, int imageRes, String title, String content) {
        super(context, title, content);
        ImageView image = new ImageView(context);
        image.setImageResource(imageRes);
        int gap = (int) (12 * context.getResources().getDisplayMetrics().density);
        image.setPadding(0, 0, 0, gap);
        panel.addView(image, 0);
    }
}
