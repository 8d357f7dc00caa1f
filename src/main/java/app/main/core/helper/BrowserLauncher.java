/*
 * Opens the app's screens by Intent. Each method starts one screen; a context that is not an
 * Activity gets FLAG_ACTIVITY_NEW_TASK, which Android requires there. The article pages are
 * bundled assets named after their article id.
 */
package app.main.core.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.landalix.wzyj.ui.activity.WZYJAccountActivity;
import com.landalix.wzyj.ui.activity.WZYJAddDataActivity;
import com.landalix.wzyj.ui.activity.WZYJFeedBackActivity;
import com.landalix.wzyj.ui.activity.WZYJForgetPasswordActivity;
import com.landalix.wzyj.ui.activity.WZYJLoginActivity;
import com.landalix.wzyj.ui.activity.WZYJMainActivity;
import com.landalix.wzyj.ui.activity.WZYJPrivacyWebActivity;
import com.landalix.wzyj.ui.activity.WZYJReportActivity;
import com.landalix.wzyj.ui.activity.WZYJResetPasswordActivity;
import com.landalix.wzyj.ui.activity.WZYJUserImgEditActivity;
import com.landalix.wzyj.ui.activity.WZYJVersionActivity;
import com.landalix.wzyj.ui.activity.WZYJWebActivity;

import app.cost.db.CostRecord;

public class BrowserLauncher {

    public static void openMain(Context context) {
        start(context, new Intent(context, WZYJMainActivity.class));
    }

    public static void openLogin(Context context) {
        start(context, new Intent(context, WZYJLoginActivity.class));
    }

    public static void openForgetPassword(Context context) {
        start(context, new Intent(context, WZYJForgetPasswordActivity.class));
    }

    /**
     * token is the reset token from the code check; the reset screen reads it as "data".
     */
    public static void openResetPassword(Context context, String phone, String token) {
        Intent intent = new Intent(context, WZYJResetPasswordActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("data", token);
        start(context, intent);
    }

    /**
     * Opens the add screen in edit mode for the given record.
     */
    public static void openEdit(Context context, CostRecord record) {
        Intent intent = new Intent(context, WZYJAddDataActivity.class);
        intent.putExtra("bean", record);
        start(context, intent);
    }

    public static void openUserInfo(Context context) {
        start(context, new Intent(context, WZYJUserImgEditActivity.class));
    }

    public static void openReport(Context context) {
        start(context, new Intent(context, WZYJReportActivity.class));
    }

    public static void openAccount(Context context) {
        start(context, new Intent(context, WZYJAccountActivity.class));
    }

    /**
     * The feedback screen has a single form and reads no tab, so tab is not passed on.
     */
    public static void openFeedback(Context context, int tab) {
        start(context, new Intent(context, WZYJFeedBackActivity.class));
    }

    public static void openVersion(Context context) {
        start(context, new Intent(context, WZYJVersionActivity.class));
    }

    /**
     * Shows the bundled page of an article (terms 327230, privacy 348867, about 327228) under the
     * given title.
     */
    public static void openArticle(Context context, String articleId, String title) {
        Intent intent = new Intent(context, WZYJPrivacyWebActivity.class);
        intent.putExtra("file", "file:///android_asset/wzyj_article_" + articleId + ".html");
        intent.putExtra("title", title);
        start(context, intent);
    }

    /**
     * Shows a web address in the in-app browser.
     */
    public static void open(Context context, String url) {
        Intent intent = new Intent(context, WZYJWebActivity.class);
        intent.putExtra("url", url);
        start(context, intent);
    }

    /**
     * Starts the screen; Navigator and PageNavigator start theirs through here too.
     */
    public static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
