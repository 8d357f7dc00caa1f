/*
 * Start-up, privacy and accounts, through the real screens and AccountPresenter talking
 * HTTP to the stand-in account server on 127.0.0.1. One test per flow, then the rules and server
 * messages the flows rest on. Each test uses its own phone numbers (the server keeps accounts).
 */
package com.landalix.wzyj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.landalix.wzyj.ui.activity.WZYJAccountActivity;
import com.landalix.wzyj.ui.activity.WZYJForgetPasswordActivity;
import com.landalix.wzyj.ui.activity.WZYJLoginActivity;
import com.landalix.wzyj.ui.activity.WZYJMainActivity;
import com.landalix.wzyj.ui.activity.WZYJPrivacyWebActivity;
import com.landalix.wzyj.ui.activity.WZYJResetPasswordActivity;
import com.landalix.wzyj.ui.activity.WZYJWelcomeActivity;
import com.landalix.wzyj.view.WZYJShowCheckDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import app.main.core.util.PrefsHelper;
import app.server.AccountServer;
import gw.com.sdk.app.AppMain;
import gw.com.sdk.app.GTConfig;

/**
 * Each test builds the real account screens, which talk HTTP to AccountServer, and inspects
 * started intents, dialogs and preferences.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupAndAccountsTest {
    /**
     * Nine characters long. The seven-character passwor is what the rules tests use as too short.
     */
    static final String PASSWORD = "password1";

    @Before
    public void setUp() throws Exception {
        // Runs before every test on port 18086, the same port StartApp uses.
        AccountServer.start(18086);
        TestApp.reset();
    }

    /** Polls (idling the main looper) until the supplier gives a value; fails after 10 s. */
    static <T> T await(Supplier<T> value) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        T result;
        // Returns the first non-null value. Idling the main looper between polls lets callbacks
        // posted from network threads run.
        while ((result = value.get()) == null) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        return result;
    }

    /** The text of the next toast dialog shown after the given one. */
    static String messageAfter(Dialog before) throws InterruptedException {
        return await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A latest dialog that is still the one captured before the action means no new
            // message yet. Otherwise the first child of the dialog's content is read as its text.
            return dialog == before ? null
                    : ((TextView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
        });
    }

    static Intent started(Activity activity) throws InterruptedException {
        // getNextStartedActivity removes the intent it returns, so repeated calls yield successive
        // launches.
        return await(() -> shadowOf(activity).getNextStartedActivity());
    }

    static void assertOpens(Activity activity, Class<?> screen) throws InterruptedException {
        assertEquals(screen.getName(), started(activity).getComponent().getClassName());
    }

    /** Opens the login tab and taps log in with the given phone and password. */
    static WZYJLoginActivity logIn(String phone, String password) {
        WZYJLoginActivity login = Robolectric.buildActivity(WZYJLoginActivity.class).setup().get();
        // Switches to the login tab first, as a user would, before filling its fields.
        login.loginTabText.performClick();
        login.loginPhoneEdit.setText(phone);
        login.loginPasswordEdit.setText(password);
        login.loginButton.performClick();
        return login;
    }

    static String code(View getCode, String phone) throws InterruptedException {
        // The latest dialog is captured before the tap, so only the message that tap produces is
        // read. The code is then taken from the server for that phone.
        Dialog before = ShadowDialog.getLatestDialog();
        getCode.performClick();
        assertEquals("验证码发送成功！", messageAfter(before));
        return AccountServer.lastCode(phone);
    }

    @Test
    public void welcomeAsksPrivacyThenPermissionsThenLoginAndLaterOpensMain() throws Exception {
        WZYJWelcomeActivity first = Robolectric.buildActivity(WZYJWelcomeActivity.class).setup().get();
        assertTrue(first.privacyDialog.isShowing());
        // Refusing privacy opens a check dialog whose button 我知道了 leads back to the privacy
        // dialog.
        first.privacyDialog.tvNoAgree.performClick();
        assertFalse(first.privacyDialog.isShowing());
        assertEquals("我知道了", first.checkDialog.tvAgree.getText().toString());
        first.checkDialog.tvAgree.performClick();
        assertTrue(first.privacyDialog.isShowing());
        first.privacyDialog.tvNoAgree.performClick();
        // Refusing privacy and then refusing in the check dialog closes the welcome screen.
        first.checkDialog.tvNoAgree.performClick();
        assertTrue(first.isFinishing());

        WZYJWelcomeActivity second = Robolectric.buildActivity(WZYJWelcomeActivity.class).setup().get();
        // Agreeing stores userfirstPrivate and asks for the two start-up permissions in this
        // order.
        second.privacyDialog.tvAgree.performClick();
        assertTrue(GTConfig.instance().getBooleanValue("userfirstPrivate"));
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertArrayEquals(asked, shadowOf(second).getLastRequestedPermission().requestedPermissions);
        shadowOf(AppMain.getApp()).grantPermissions(asked);
        // Robolectric does not deliver the permission result by itself, so it is called directly
        // with request code 1 after granting both permissions.
        second.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertOpens(second, WZYJLoginActivity.class);
        assertTrue(second.isFinishing());

        PrefsHelper.getInstance().putBoolean("is_first_login", false);
        // Robolectric keeps started intents in one list for the whole application. Clearing it
        // keeps the login launch from being read as the later screen's.
        shadowOf(second).clearNextStartedActivities();
        WZYJWelcomeActivity later = Robolectric.buildActivity(WZYJWelcomeActivity.class).setup().get();
        assertNull(later.privacyDialog);
        assertNull(shadowOf(later).peekNextStartedActivity());
        // Once privacy is agreed and is_first_login is false, the welcome screen starts nothing at
        // once. Main opens only after 1000 ms of looper time.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        assertOpens(later, WZYJMainActivity.class);
    }

    @Test
    public void refusedStartupPermissionsShowNoticeAndClose() {
        // Privacy is already agreed, so no dialog is built and the permission result can be
        // delivered straight away.
        GTConfig.instance().setBooleanValue("userfirstPrivate", true);
        WZYJWelcomeActivity welcome = Robolectric.buildActivity(WZYJWelcomeActivity.class).setup().get();
        assertNull(welcome.privacyDialog);
        // A single denied permission is enough for the notice toast and the close.
        welcome.onRequestPermissionsResult(1, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(welcome.getString(R.string.permission_access_storage_notice), ShadowToast.getTextOfLatestToast());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void registerWithCodeLogsInAndOpensMain() throws Exception {
        String phone = "13800000021";
        WZYJLoginActivity login = Robolectric.buildActivity(WZYJLoginActivity.class).setup().get();
        login.registerPhoneEdit.setText(phone);
        // The code the server sent is typed into the register form. The terms box must also be
        // checked for the register button to be clickable.
        login.registerCodeEdit.setText(code(login.registerCodeButton, phone));
        login.registerPasswordEdit.setText(PASSWORD);
        login.approveCheckBox.setChecked(true);
        assertTrue(login.registerButton.isClickable());
        login.registerButton.performClick();
        assertOpens(login, WZYJMainActivity.class);
        // Registering also logs in, storing the phone as now_account.
        assertEquals(phone, PrefsHelper.getInstance().getString("now_account", ""));
        assertTrue(login.isFinishing());
    }

    @Test
    public void logInOpensMain() throws Exception {
        String phone = "13800000031";
        // Puts the account straight into the server's store, skipping registration.
        AccountServer.accounts.put(phone, PASSWORD);
        WZYJLoginActivity login = logIn(phone, PASSWORD);
        assertOpens(login, WZYJMainActivity.class);
        assertEquals(phone, PrefsHelper.getInstance().getString("now_account", ""));
    }

    @Test
    public void forgottenPasswordResetsItAndBackToLogin() throws Exception {
        String phone = "13800000041";
        AccountServer.accounts.put(phone, PASSWORD);
        WZYJLoginActivity oldLogin = Robolectric.buildActivity(WZYJLoginActivity.class).setup().get();
        oldLogin.forgetPasswordText.performClick();
        // The forget-password screen is built from the intent the login screen started, so it
        // belongs to the same flow.
        WZYJForgetPasswordActivity forget = Robolectric.buildActivity(WZYJForgetPasswordActivity.class, started(oldLogin)).setup().get();
        forget.phoneEdit.setText(phone);
        forget.verificationEdit.setText(code(forget.verificationButton, phone));
        forget.nextButton.performClick();
        Intent resetIntent = started(forget);
        assertEquals(phone, resetIntent.getStringExtra("phone"));
        // The reset screen receives the phone and a non-empty data extra from the verified step.
        assertFalse(resetIntent.getStringExtra("data").isEmpty());

        WZYJResetPasswordActivity reset = Robolectric.buildActivity(WZYJResetPasswordActivity.class, resetIntent).setup().get();
        reset.passwordEdit1.setText("newpass12");
        reset.passwordEdit2.setText("newpass12");
        reset.doneButton.performClick();
        // Waits for the reset screen's prompt dialog and dismisses it. Login then opens, and the
        // earlier login screen is already finishing.
        await(() -> reset.promptDialog).dismiss();
        ShadowLooper.idleMainLooper();
        assertOpens(reset, WZYJLoginActivity.class);
        assertTrue(oldLogin.isFinishing());
        // The new password logs in, so the reset reached the server.
        assertOpens(logIn(phone, "newpass12"), WZYJMainActivity.class);
    }

    @Test
    public void accountSettingsPushSwitchLogoutAndUnregister() throws Exception {
        String phone = "13800000051";
        AccountServer.accounts.put(phone, PASSWORD);
        PrefsHelper.getInstance().putString("now_account", phone, true);
        WZYJAccountActivity account = Robolectric.buildActivity(WZYJAccountActivity.class).setup().get();
        assertTrue(account.pushSwitch.isChecked());
        // The push setting is kept per account. Another account still reads on, and this account
        // reads off when the screen is built again.
        account.pushSwitch.setChecked(false);
        PrefsHelper.getInstance().putString("now_account", "13800000052", true);
        assertTrue(Robolectric.buildActivity(WZYJAccountActivity.class).setup().get().pushSwitch.isChecked());
        PrefsHelper.getInstance().putString("now_account", phone, true);
        account = Robolectric.buildActivity(WZYJAccountActivity.class).setup().get();
        assertFalse(account.pushSwitch.isChecked());

        // Logout asks for confirmation in a check dialog. Confirming opens login and sets
        // now_account to the empty string.
        account.logoutView.performClick();
        ((WZYJShowCheckDialog) ShadowDialog.getLatestDialog()).tvAgree.performClick();
        assertOpens(account, WZYJLoginActivity.class);
        assertEquals("", PrefsHelper.getInstance().getString("now_account", null));

        PrefsHelper.getInstance().putString("now_account", phone, true);
        account = Robolectric.buildActivity(WZYJAccountActivity.class).setup().get();
        // Unregistering also clears now_account and opens login. The failed login after it shows
        // the server no longer accepts the account.
        account.unregisterLayout.performClick();
        ((WZYJShowCheckDialog) ShadowDialog.getLatestDialog()).tvAgree.performClick();
        assertOpens(account, WZYJLoginActivity.class);
        assertEquals("", PrefsHelper.getInstance().getString("now_account", null));
        assertTrue(account.isFinishing());
        Dialog before = ShadowDialog.getLatestDialog();
        logIn(phone, PASSWORD);
        assertEquals("账号或密码错误", messageAfter(before));
    }

    static void assertPage(Activity from, View tap, String title, String articleId) throws Exception {
        tap.performClick();
        // The page is built from the intent the tap started. Its title and the asset URL loaded
        // into its WebView are then checked.
        WZYJPrivacyWebActivity page = Robolectric.buildActivity(WZYJPrivacyWebActivity.class, started(from)).setup().get();
        assertEquals(title, page.titleText.getText().toString());
        String file = "wzyj_article_" + articleId + ".html";
        assertEquals("file:///android_asset/" + file, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // Opening the asset throws if the file is absent from the package, so this checks that the
        // page exists.
        page.getAssets().open(file).close();
    }

    @Test
    public void termsAndPrivacyPagesOpenFromLogin() throws Exception {
        WZYJLoginActivity login = Robolectric.buildActivity(WZYJLoginActivity.class).setup().get();
        assertPage(login, login.serviceText, "服务条款", "327230");
        assertPage(login, login.privacyText, "隐私政策", "348867");
    }

    @Test
    public void buttonsEnableOnlyWhenTheirFieldsAreComplete() {
        WZYJLoginActivity login = Robolectric.buildActivity(WZYJLoginActivity.class).setup().get();
        // Ten digits is one short of a valid phone, so the button stays disabled until an
        // eleven-digit number is entered.
        login.registerPhoneEdit.setText("1380000007");
        login.registerCodeEdit.setText("1234");
        login.registerPasswordEdit.setText(PASSWORD);
        login.approveCheckBox.setChecked(true);
        assertFalse(login.registerButton.isClickable());
        login.registerPhoneEdit.setText("13800000071");
        assertTrue(login.registerButton.isClickable());
        // The code needs four characters, the password eight or more, and the terms box must be
        // checked.
        login.registerCodeEdit.setText("123");
        assertFalse(login.registerButton.isClickable());
        login.registerCodeEdit.setText("1234");
        login.registerPasswordEdit.setText("passwor");
        assertFalse(login.registerButton.isClickable());
        login.registerPasswordEdit.setText(PASSWORD);
        login.approveCheckBox.setChecked(false);
        assertFalse(login.registerButton.isClickable());

        login.loginPhoneEdit.setText("13800000071");
        // Login applies the same password length rule.
        login.loginPasswordEdit.setText("passwor");
        assertFalse(login.loginButton.isClickable());
        login.loginPasswordEdit.setText(PASSWORD);
        assertTrue(login.loginButton.isClickable());

        WZYJResetPasswordActivity reset = Robolectric.buildActivity(WZYJResetPasswordActivity.class).setup().get();
        reset.passwordEdit1.setText(PASSWORD);
        // The reset button needs both passwords valid and equal.
        reset.passwordEdit2.setText("passwor");
        assertFalse(reset.doneButton.isClickable());
        reset.passwordEdit2.setText(PASSWORD);
        assertTrue(reset.doneButton.isClickable());
    }

    @Test
    public void serverMessagesShowAndScreensStay() throws Exception {
        String phone = "13800000081";
        WZYJLoginActivity login = Robolectric.buildActivity(WZYJLoginActivity.class).setup().get();
        login.registerPhoneEdit.setText(phone);
        code(login.registerCodeButton, phone);
        // Picks a code that differs from the one the server sent, so the register attempt is sure
        // to use a wrong code.
        login.registerCodeEdit.setText(AccountServer.lastCode(phone).equals("0000") ? "1111" : "0000");
        login.registerPasswordEdit.setText(PASSWORD);
        login.approveCheckBox.setChecked(true);
        Dialog before = ShadowDialog.getLatestDialog();
        login.registerButton.performClick();
        assertEquals("验证码错误", messageAfter(before));
        // After a server error no screen is started.
        assertNull(shadowOf(login).peekNextStartedActivity());

        AccountServer.accounts.put(phone, PASSWORD);
        before = ShadowDialog.getLatestDialog();
        WZYJLoginActivity wrong = logIn(phone, "password2");
        assertEquals("账号或密码错误", messageAfter(before));
        assertFalse(wrong.isFinishing());

        WZYJForgetPasswordActivity forget = Robolectric.buildActivity(WZYJForgetPasswordActivity.class).setup().get();
        // This number has no account, so asking for a code fails with the server's message.
        forget.phoneEdit.setText("13800000082");
        before = ShadowDialog.getLatestDialog();
        forget.verificationButton.performClick();
        assertEquals("账号不存在", messageAfter(before));
        forget.phoneEdit.setText(phone);
        String good = code(forget.verificationButton, phone);
        // A wrong code keeps the user on the screen. The right code is entered afterwards and
        // moves on to reset.
        forget.verificationEdit.setText(good.equals("0000") ? "1111" : "0000");
        before = ShadowDialog.getLatestDialog();
        forget.nextButton.performClick();
        assertEquals("验证码错误", messageAfter(before));
        forget.verificationEdit.setText(good);
        forget.nextButton.performClick();

        WZYJResetPasswordActivity reset = Robolectric.buildActivity(WZYJResetPasswordActivity.class, started(forget)).setup().get();
        reset.passwordEdit1.setText("newpass12");
        // Unequal passwords show the mismatch message and never create the prompt dialog.
        reset.passwordEdit2.setText("newpass13");
        before = ShadowDialog.getLatestDialog();
        reset.doneButton.performClick();
        assertEquals("两次输入的密码不一致", messageAfter(before));
        assertNull(reset.promptDialog);
    }
}
