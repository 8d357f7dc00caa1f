/*
 * The user centre tab of the main screen (rows, logout) and the avatar screen it opens (camera or
 * album popup, saving the picked image for the account, the permission refusal rule).
 */
package com.landalix.wzyj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import com.landalix.wzyj.ui.activity.*;
import com.landalix.wzyj.ui.fragment.WZYJUserCenterFragment;
import com.landalix.wzyj.view.WZYJShowCheckDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

import javax.imageio.ImageIO;

import app.main.core.util.ListUtils;
import app.main.core.util.PrefsHelper;
import app.meltedex.core.util.ImageCodec;

@RunWith(RobolectricTestRunner.class)
public class UserCentreTest {
    /**
     * The phone number every test signs in with; it is the value of now_account and the key for
     * the saved avatar, and the user centre shows it masked as 138****8000, keeping the first
     * three and last four digits.
     */
    static final String ACCOUNT = "13800138000";

    @Before
    public void setUp() {
        // Clears the static singletons first so this test builds its own database and screens
        // instead of reusing the previous test's.
        TestApp.reset();
        // Marks the account as signed in before any screen is built, so the screens and the avatar
        // key all see the same phone.
        PrefsHelper.getInstance().putString("now_account", ACCOUNT, true);
    }

    /** Taps the fourth bottom tab. */
    static WZYJUserCenterFragment openUserCentre(WZYJMainActivity main) throws InterruptedException {
        // Runs pending main-thread work first, so the tab list has laid out its items before the
        // fourth one (adapter position 3) is looked up.
        ShadowLooper.idleMainLooper();
        main.bottomTabView.listView.findViewHolderForAdapterPosition(3).itemView.performClick();
        WZYJUserCenterFragment centre = main.userCenterFragment;
        // The centre's three pages and the home tab's two pages arrive from worker threads, so
        // this waits until both lists have their full counts.
        TestApp.await(() -> centre.consumeViews.size() == 3 && main.homeFragment.consumeViews.size() == 2);
        return centre;
    }

    static void assertOpens(Activity from, Class<?> screen, String title) {
        // Each call takes the oldest unread started activity, so calls must follow the order of
        // the clicks; an absent title extra reads as null, which matches the rows that expect
        // none.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(title, intent.getStringExtra("title"));
    }

    @Test
    public void userCentreRowsOpenTheirScreensAndLogoutSignsOut() throws Exception {
        WZYJMainActivity main = Robolectric.buildActivity(WZYJMainActivity.class).setup().get();
        WZYJUserCenterFragment centre = openUserCentre(main);
        assertEquals("138****8000", centre.phoneText.getText().toString());
        assertNotNull(centre.userIcon.getDrawable());

        // Each row is the view to tap, the screen it must open and the expected title; three rows
        // open the same web screen and differ only by title.
        Object[][] rows = {{centre.reportLayout, WZYJReportActivity.class, null},
                {centre.accountLayout, WZYJAccountActivity.class, null},
                {centre.aboutUsLayout, WZYJPrivacyWebActivity.class, "关于我们"},
                {centre.feedbackLayout, WZYJFeedBackActivity.class, null},
                {centre.versionText, WZYJVersionActivity.class, null},
                {centre.privacyText, WZYJPrivacyWebActivity.class, "隐私条款"},
                {centre.serviceText, WZYJPrivacyWebActivity.class, "服务条款"}};
        for (Object[] row : rows) {
            ((View) row[0]).performClick();
            assertOpens(main, (Class<?>) row[1], (String) row[2]);
        }

        centre.logoutIcon.performClick();
        WZYJShowCheckDialog dialog = (WZYJShowCheckDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定要退出登录吗？", dialog.tvTitle.getText().toString());
        dialog.tvAgree.performClick();
        // The default "?" would come back only if the key were gone, so reading "" shows logout
        // overwrote the account with an empty string.
        assertEquals("", PrefsHelper.getInstance().getString("now_account", "?"));
        assertTrue(main.isFinishing());
        assertOpens(main, WZYJLoginActivity.class, null);
    }

    @Test
    public void pickedAvatarIsSavedForTheAccountAndShownInUserCentre() throws Exception {
        // The controller is kept so the main screen can be paused and resumed later to reload the
        // user centre.
        ActivityController<WZYJMainActivity> main = Robolectric.buildActivity(WZYJMainActivity.class).setup();
        WZYJUserCenterFragment centre = openUserCentre(main.get());
        centre.userIcon.performClick();
        Intent open = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(WZYJUserImgEditActivity.class.getName(), open.getComponent().getClassName());

        // Storage read is granted up front, so tapping the album opens the picker instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Registers a made-up gallery that answers GET_CONTENT for images, so the package manager
        // has an activity for the pick intent.
        ComponentName gallery = new ComponentName("gallery", "gallery.Pick");
        IntentFilter filter = new IntentFilter(Intent.ACTION_GET_CONTENT);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(gallery);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(gallery, filter);

        // The edit screen is built from the intent the user centre started, as the real tap would
        // launch it.
        WZYJUserImgEditActivity edit = Robolectric.buildActivity(WZYJUserImgEditActivity.class, open).setup().get();
        edit.userImage.performClick();
        assertTrue(edit.popupWindow.isShowing());
        edit.popupWindow.getContentView().findViewById(R.id.album).performClick();
        assertFalse(edit.popupWindow.isShowing());
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A full-size photo is kept at a power-of-two step that still covers the 120 dp view.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(redPng(2000, 1000)));
        // 2000 / 8 gives 250 wide and 125 high, still at least the 120 px of the view; the next
        // step, 16, would give only 62 high.
        assertEquals(250, edit.bitmap.getWidth());

        edit.userImage.performClick();
        edit.popupWindow.getContentView().findViewById(R.id.album).performClick();
        pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        // A second, small pick replaces the first, so the rest of the test checks the 20 px image.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(redPng(20, 20)));

        // Shown through the crop and rounding chain at the view's size, not as the raw 20 px image.
        assertEquals(edit.userImage.getWidth(), bitmapOf(edit.userImage).getWidth());
        // The avatar is stored as an encoded string under a key built from the phone; decoding it
        // shows what was kept.
        Bitmap saved = ImageCodec.toBitmap(ImageCodec.decode(
                PrefsHelper.getInstance().getString(ListUtils.getAvatarKey(ACCOUNT), "")));
        // The stored copy keeps the picked image's own 20 px width, unlike the view, which draws a
        // resized copy.
        assertEquals(20, saved.getWidth());
        assertEquals(0xFFFF0000, saved.getPixel(10, 10));
        // A fresh edit screen with no intent still shows the avatar, so it is read back from
        // storage under the current account.
        WZYJUserImgEditActivity reopened = Robolectric.buildActivity(WZYJUserImgEditActivity.class).setup().get();
        assertEquals(reopened.userImage.getWidth(), bitmapOf(reopened.userImage).getWidth());

        // Back in the user centre the saved avatar replaces the default icon (whose own size differs).
        int defaultWidth = bitmapOf(centre.userIcon).getWidth();
        // The current page lists are kept to compare by reference: a reload builds new lists, so
        // inequality means both tabs refreshed after the resume.
        List<View> centrePages = centre.consumeViews, homePages = main.get().homeFragment.consumeViews;
        main.pause().resume();
        TestApp.await(() -> centre.consumeViews != centrePages && main.get().homeFragment.consumeViews != homePages);
        assertEquals(centre.userIcon.getWidth(), bitmapOf(centre.userIcon).getWidth());
        assertNotEquals(defaultWidth, centre.userIcon.getWidth());
    }

    static Uri redPng(int width, int height) throws Exception {
        // deleteOnExit removes each temporary picture when the test JVM ends.
        File png = File.createTempFile("avatar", ".png");
        png.deleteOnExit();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        // Fills every pixel with opaque red, so any pixel checked later, such as (10, 10), must
        // read 0xFFFF0000.
        for (int x = 0; x < width; x++) for (int y = 0; y < height; y++) image.setRGB(x, y, 0xFFFF0000);
        ImageIO.write(image, "png", png);
        return Uri.fromFile(png);
    }

    @Test
    public void avatarCameraAsksOnceWritesThroughTheProviderAndSkipsAMissingFile() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        WZYJUserImgEditActivity edit = Robolectric.buildActivity(WZYJUserImgEditActivity.class).setup().get();
        // Storage held but not the camera: one request for both, and the album does not open.
        edit.userImage.performClick();
        edit.popupWindow.getContentView().findViewById(R.id.camera).performClick();
        // With storage already held, the camera tap still makes one request whose first permission
        // is CAMERA.
        ShadowActivity.PermissionsRequest request = shadowOf(edit).getLastRequestedPermission();
        assertEquals(WZYJUserImgEditActivity.cameraPermissionRequest, request.requestCode);
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        assertTrue(edit.popupWindow.isShowing());
        // The permission request is recorded as a started activity; reading it here also removes
        // it, so the next read returns the camera intent.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(edit).getNextStartedActivityForResult().intent.getAction());

        // Storage not mounted: the camera gets no file, and its answer saves nothing.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // Answering both permissions as granted opens the camera while storage is unmounted.
        edit.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertFalse(camera.hasExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // An empty result from the camera leaves the avatar key unset, so the default "" comes
        // back.
        assertEquals("", PrefsHelper.getInstance().getString(ListUtils.getAvatarKey(ACCOUNT), ""));

        // Mounted: the camera writes through the app's file provider, not a file: address.
        TestApp.mountStorage();
        // Called directly, skipping the permission step already covered above.
        WZYJUserImgEditActivity.openCamera(edit);
        camera = shadowOf(edit).getNextStartedActivityForResult().intent;
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Scheme and authority are joined so one comparison checks both.
        assertEquals("content com.landalix.wzyj.fileprovider", output.getScheme() + " " + output.getAuthority());
        // The camera app writes its picture there, and the avatar is read back and saved.
        writePicture(output);
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Bitmap saved = ImageCodec.toBitmap(ImageCodec.decode(
                PrefsHelper.getInstance().getString(ListUtils.getAvatarKey(ACCOUNT), "")));
        assertEquals(0xFFFF0000, saved.getPixel(10, 10));
    }

    /** Writes a small red picture at the file behind the file provider's "photos" address. */
    static void writePicture(Uri output) throws Exception {
        // The last segment of the provider address is used as the file name under the shared
        // storage folder.
        File photo = new File(Environment.getExternalStorageDirectory(), output.getLastPathSegment());
        photo.getParentFile().mkdirs();
        // REPLACE_EXISTING is needed because the storage folder is the same for every test, so a
        // picture from an earlier run may still be there.
        Files.copy(Paths.get(redPng(20, 20).getPath()), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        photo.deleteOnExit();
    }

    static Bitmap bitmapOf(ImageView view) {
        // Throws ClassCastException if the view holds anything but a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void refusedPermissionAsksNothingFirstThenOffersSettings() {
        // No permission is granted here, so the album tap has to ask.
        WZYJUserImgEditActivity edit = Robolectric.buildActivity(WZYJUserImgEditActivity.class).setup().get();
        edit.userImage.performClick();
        edit.popupWindow.getContentView().findViewById(R.id.album).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(edit).getLastRequestedPermission();
        assertEquals(WZYJUserImgEditActivity.storagePermissionRequest, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Drops the recorded permission request, so the later check for no started screen sees
        // only what the refusals cause.
        shadowOf(edit).clearNextStartedActivities();

        int[] refused = {PackageManager.PERMISSION_DENIED};
        // The first storage refusal shows nothing.
        edit.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        // The camera counts its own first refusal.
        edit.onRequestPermissionsResult(WZYJUserImgEditActivity.cameraPermissionRequest,
                new String[]{Manifest.permission.CAMERA}, refused);
        // Neither first refusal, storage or camera, shows a dialog or starts a screen.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(edit).getNextStartedActivity());

        // Storage is refused a second time, and now the explanation dialog appears.
        edit.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, refused);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要开启储存权限才能使用此功能", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the button click posted, so the settings screen has been started before it
        // is read.
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(edit).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen is aimed at this app through a package: address.
        assertEquals("package:com.landalix.wzyj", settings.getDataString());
    }
}
