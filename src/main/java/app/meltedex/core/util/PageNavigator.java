/*
 * Opens the login screen on first start, before any account is saved.
 */
package app.meltedex.core.util;

import android.content.Context;

import app.main.core.helper.BrowserLauncher;

public class PageNavigator {

    public static void openFirstLoginPage(Context context) {
        BrowserLauncher.openLogin(context);
    }
}
