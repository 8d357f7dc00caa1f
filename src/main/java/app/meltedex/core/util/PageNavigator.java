/*
 * Opens the login screen on first start, before any account is saved.
 */
package app.meltedex.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.landalix.wzyj.ui.activity.WZYJLoginActivity;

public class PageNavigator {

    public static void openFirstLoginPage(Context context) {
        Intent intent = new Intent(context, WZYJLoginActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
