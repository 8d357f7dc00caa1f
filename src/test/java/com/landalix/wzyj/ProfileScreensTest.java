/*
 * The profile screens the user centre leads to: feedback form, settle-in form and version screen.
 */
package com.landalix.wzyj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.landalix.wzyj.ui.activity.WZYJFeedBackActivity;
import com.landalix.wzyj.ui.activity.WZYJKYCActivity;
import com.landalix.wzyj.ui.activity.WZYJVersionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.main.core.util.PrefsHelper;
import app.main.core.widget.SuccessDialog;

/**
 * Every test starts with ACCOUNT saved as the current account, and some tests change it before
 * building their screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileScreensTest {
    /**
     * An 11-digit account keeps its first three and last four digits when masked, giving
     * 138****8000.
     */
    static final String ACCOUNT = "13800138000";

    @Before
    public void setUp() {
        // The account is written before any screen is built, so each screen reads it during setup.
        PrefsHelper.getInstance().putString("now_account", ACCOUNT, true);
    }

    /**
     * The latest dialog must be a showing SuccessDialog. After dismissing it, idling lets any
     * queued work from the dismissal run before the caller checks the screen.
     */
    static void closeSuccessDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SuccessDialog && dialog.isShowing());
        dialog.dismiss();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void feedbackCountsReasonAndSubmitsWithNameAndQqMail() {
        WZYJFeedBackActivity feedback = Robolectric.buildActivity(WZYJFeedBackActivity.class).setup().get();
        assertEquals("138****8000", feedback.phoneText.getText().toString());
        ((EditText) feedback.findViewById(R.id.et_reason)).setText("油价太贵了");
        // The counter reads length/200. A 240-character reason is cut to 200, so the counter stops
        // at 200/200.
        assertEquals("5/200", feedback.countText.getText().toString());
        ((EditText) feedback.findViewById(R.id.et_reason)).setText("油".repeat(240));
        assertEquals("200/200", feedback.countText.getText().toString());
        feedback.nameEdit.setText("张三");
        feedback.emailEdit.setText("12345@qq.com");
        // performClick returns true here, and false for each refused form in the test below.
        assertTrue(feedback.submitButton.performClick());
        closeSuccessDialog();
        // Once the success dialog is closed, the feedback screen finishes.
        assertTrue(feedback.isFinishing());
    }

    /** Taps the add-image view, then the popup's camera. */
    static void tapCamera(WZYJFeedBackActivity feedback) {
        // The camera entry sits inside imagePopup's content view, which only exists after the
        // add-image tap.
        feedback.addImageView.performClick();
        feedback.imagePopup.getContentView().findViewById(R.id.camera).performClick();
    }

    @Test
    public void feedbackCameraAsksOnceWritesThroughTheProviderAndSkipsAMissingFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        WZYJFeedBackActivity feedback = Robolectric.buildActivity(WZYJFeedBackActivity.class).setup().get();
        // Storage held but not the camera: one request for both, and the popup waits for it.
        tapCamera(feedback);
        ShadowActivity.PermissionsRequest request = shadowOf(feedback).getLastRequestedPermission();
        // The request code and first permission show that a camera request was made. The popup
        // stays open, and Robolectric records the request as an activity started with
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(WZYJFeedBackActivity.REQUEST_CAMERA_PERMISSION, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertTrue(feedback.imagePopup.isShowing());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(feedback).getNextStartedActivityForResult().intent.getAction());

        // Storage not mounted: the camera gets no file, and its answer shows nothing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With storage reported unmounted, the camera intent carries no EXTRA_OUTPUT.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        tapCamera(feedback);
        Intent camera = shadowOf(feedback).getNextStartedActivityForResult().intent;
        assertFalse(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
        // An OK result with an empty intent must be handled without failing, even though there is
        // no file to show.
        shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, new Intent());

        // Mounted: the camera writes through the app's file provider, not a file: address.
        TestApp.mountStorage();
        tapCamera(feedback);
        camera = shadowOf(feedback).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output is a content address whose authority is com.landalix.wzyj.fileprovider.
        assertEquals("content com.landalix.wzyj.fileprovider", output.getScheme() + " " + output.getAuthority());
        // The camera app writes its picture there, and the add-image slot shows it.
        UserCentreTest.writePicture(output);
        shadowOf(feedback).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The add-image view now draws the written picture, so its pixel at (10, 10) is opaque
        // red.
        assertEquals(0xFFFF0000, UserCentreTest.bitmapOf(feedback.addImageView).getPixel(10, 10));
    }

    @Test
    public void feedbackSubmitNeedsNameAndValidQqMail() {
        // This 12-digit account is not masked, because only an 11-digit phone is.
        PrefsHelper.getInstance().putString("now_account", "138001380001", true);
        WZYJFeedBackActivity feedback = Robolectric.buildActivity(WZYJFeedBackActivity.class).setup().get();
        // Only an 11-digit phone is masked.
        assertEquals("138001380001", feedback.phoneText.getText().toString());
        // The refused cases are: an empty email, a non-qq domain, a space in the local part, and a
        // name of two spaces. Each one also leaves the submit button unclickable.
        String[][] refused = {{"张三", ""}, {"张三", "12345@163.com"}, {"张三", "12 345@qq.com"}, {"  ", "12345@qq.com"}};
        for (String[] form : refused) {
            feedback.nameEdit.setText(form[0]);
            feedback.emailEdit.setText(form[1]);
            // The message joins name and email, which labels the failing row.
            assertFalse(form[0] + form[1], feedback.submitButton.performClick());
            assertFalse(feedback.submitButton.isClickable());
        }
        feedback.nameEdit.setText("张三");
        assertTrue(feedback.submitButton.isClickable());
    }

    @Test
    public void settleInRequestIsSavedPerAccountAndShowsInRequest() {
        WZYJKYCActivity kyc = Robolectric.buildActivity(WZYJKYCActivity.class).setup().get();
        assertEquals(View.VISIBLE, kyc.tabLayout.getVisibility());
        // Picking the company tab reveals eventInfoLayout, whose company and brand fields are then
        // required.
        kyc.companyTab.performClick();
        assertEquals(View.VISIBLE, kyc.eventInfoLayout.getVisibility());
        kyc.nameEdit.setText("张三");
        kyc.weChatEdit.setText("zs_wx");
        kyc.qqEdit.setText("12345");
        // The company form also needs the company and brand.
        assertFalse(kyc.requestButton.performClick());
        kyc.companyEdit.setText("顺达物流");
        kyc.brandEdit.setText("顺达");
        assertTrue(kyc.requestButton.performClick());
        // Keys are the account followed by a suffix, for example "13800138000settle_in_company",
        // so each account keeps its own request.
        assertEquals("顺达物流", PrefsHelper.getInstance().getString(ACCOUNT + "settle_in_company", ""));
        assertEquals("zs_wx", PrefsHelper.getInstance().getString(ACCOUNT + "settle_in_we_chat", ""));
        closeSuccessDialog();
        assertEquals(View.VISIBLE, kyc.inRequestLayout.getVisibility());
        assertEquals(View.GONE, kyc.basicInfoLayout.getVisibility());

        // A new screen for the same account opens straight into the in-request view with the tabs
        // hidden.
        WZYJKYCActivity later = Robolectric.buildActivity(WZYJKYCActivity.class).setup().get();
        assertEquals(View.VISIBLE, later.inRequestLayout.getVisibility());
        assertEquals(View.GONE, later.tabLayout.getVisibility());
        // A different account has no saved request, so its screen shows the tabs again.
        PrefsHelper.getInstance().putString("now_account", "13900139000", true);
        WZYJKYCActivity other = Robolectric.buildActivity(WZYJKYCActivity.class).setup().get();
        assertEquals(View.VISIBLE, other.tabLayout.getVisibility());
    }

    @Test
    public void versionScreenShowsVersionWithBuildLabel() {
        WZYJVersionActivity version = Robolectric.buildActivity(WZYJVersionActivity.class).setup().get();
        // The label joins the version name and the build number in brackets.
        assertEquals("v1.5.6 (156)", version.versionText.getText().toString());
        assertNotNull(version.appIcon.getDrawable());
        // The back button finishes the screen.
        version.backButton.performClick();
        assertTrue(version.isFinishing());
    }
}
