/*
 * The README's start: does the host's part and no more. Starts the stand-in account server on
 * 127.0.0.1, launches WZYJWelcomeActivity under Robolectric, prints the texts on screen and saves
 * a picture of the screen (with the dialog on top) to target/start.png. Run it with
 *   mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package com.landalix.wzyj;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.landalix.wzyj.ui.activity.WZYJWelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;

import app.server.AccountServer;

/**
 * NATIVE graphics make view.draw paint real pixels into the bitmap, so the saved PNG shows the
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Starts the account server on port 18086, the same port StartupAndAccountsTest uses.
        AccountServer.start(18086);
        WZYJWelcomeActivity activity = Robolectric.buildActivity(WZYJWelcomeActivity.class).setup().get();
        // Runs posted main-thread work, so a dialog the welcome screen posts is showing before the
        // screen is read.
        ShadowLooper.idleMainLooper();

        View screen = activity.getWindow().getDecorView();
        // This is null when no dialog has been created. The dialog is then neither printed nor
        // drawn.
        Dialog dialog = ShadowDialog.getLatestDialog();
        printTexts(screen);
        if (dialog != null && dialog.isShowing()) {
            printTexts(dialog.getWindow().getDecorView());
        }

        int width = 1080, height = 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(screen, canvas, width, height, 0, 0);
        if (dialog != null && dialog.isShowing()) {
            // Half-transparent black over the screen dims it before the dialog is drawn on top.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            View content = dialog.getWindow().getDecorView();
            // The dialog may take at most four fifths of the width, 864 of 1080 px. Centring then
            // gives left = (1080 - 864) / 2 = 108 when it uses the full width.
            content.measure(View.MeasureSpec.makeMeasureSpec(width * 4 / 5, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
            draw(content, canvas, content.getMeasuredWidth(), content.getMeasuredHeight(),
                    (width - content.getMeasuredWidth()) / 2, (height - content.getMeasuredHeight()) / 2);
        }
        // Writes relative to the working directory, so a target directory must exist there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }

    /**
     * Measures and lays the view out at exactly width by height from its own origin. The canvas is
     * then shifted to left, top and restored, so the shift does not carry into the next draw.
     */
    private static void draw(View view, Canvas canvas, int width, int height, int left, int top) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        canvas.save();
        canvas.translate(left, top);
        view.draw(canvas);
        canvas.restore();
    }

    /**
     * Walks the view tree depth first and prints each shown TextView with non-empty text. Buttons
     * are printed too, since they are TextViews.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
