/*
 * The main screen's bottom tabs and the parts every screen gets from WZYJBaseActivity.
 */
package com.landalix.wzyj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.landalix.wzyj.library.view.WZYJLoadingDialog;
import com.landalix.wzyj.ui.activity.WZYJFeedBackActivity;
import com.landalix.wzyj.ui.activity.WZYJMainActivity;
import com.landalix.wzyj.ui.fragment.WZYJHomeFragment;
import com.landalix.wzyj.ui.fragment.WZYJUserCenterFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.base.core.ActivityManager;
import app.base.core.ActivityManager2;
import app.main.core.util.PrefsHelper;

/**
 * Each test builds its own screen after TestApp.reset, so no activity or fragment carries over
 * between tests.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void reset() {
        TestApp.reset();
    }

    @Test
    public void bottomTabsShowEachFragmentInItsContainerAndKeepIt() {
        // The account is stored under "now_account" before the main screen is built, which puts
        // the screen in its logged-in state.
        PrefsHelper.getInstance().putString("now_account", "13800138000", true);
        WZYJMainActivity main = Robolectric.buildActivity(WZYJMainActivity.class).setup().get();
        WZYJHomeFragment home = main.homeFragment;
        // Each tab is waited for on its own readiness sign: two consumeViews for home, records set
        // for the record tab, and three consumeViews for the user centre.
        TestApp.await(() -> WZYJHomeFragment.getConsumeViews(home).size() == 2);
        assertTabShown(main, 0, home);

        tapTab(main, 1);
        TestApp.await(() -> main.recordFragment.records != null);
        assertTabShown(main, 1, main.recordFragment);
        tapTab(main, 2);
        // The find tab is checked right away, with no wait.
        assertTabShown(main, 2, main.findFragment);
        tapTab(main, 3);
        WZYJUserCenterFragment user = main.userCenterFragment;
        TestApp.await(() -> user.consumeViews.size() == 3);
        assertTabShown(main, 3, user);

        // Going back to tab 0 reuses the same fragment instance instead of building a new one.
        tapTab(main, 0);
        assertSame(home, main.homeFragment);
        assertTabShown(main, 0, home);
    }

    @Test
    public void baseActivityShowsDialogsHidesKeyboardAndUnregistersOnFinish() {
        WZYJFeedBackActivity screen = Robolectric.buildActivity(WZYJFeedBackActivity.class).setup().get();

        screen.showToast("已保存");
        // showToast shows a Dialog whose content's first child is the TextView holding the
        // message.
        Dialog toast = ShadowDialog.getLatestDialog();
        assertTrue(toast.isShowing());
        assertEquals("已保存", ((TextView) ((ViewGroup) toast.findViewById(android.R.id.content)).getChildAt(0))
                .getText().toString());
        // After two seconds of idle clock, the toast dialog has dismissed itself.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(toast.isShowing());

        screen.showLoading();
        WZYJLoadingDialog loading = WZYJLoadingDialog.getCurrentDialog();
        assertTrue(loading.isShowing());
        // A second showLoading while one is already showing keeps the same dialog rather than
        // stacking another.
        screen.showLoading();
        assertSame(loading, screen.loadingDialog);
        screen.dismissLoading();
        assertFalse(loading.isShowing());

        InputMethodManager inputMethods = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
        screen.nameEdit.requestFocus();
        // The shadow's current focus is set so the activity sees nameEdit as focused when deciding
        // whether to hide the keyboard.
        shadowOf(screen).setCurrentFocus(screen.nameEdit);
        inputMethods.showSoftInput(screen.nameEdit, 0);
        int[] at = new int[2];
        screen.nameEdit.getLocationInWindow(at);
        // A touch inside the field leaves the keyboard up, while one 50 px below its bottom edge
        // hides it.
        touch(screen, at[0] + 1, at[1] + 1);
        assertTrue(shadowOf(inputMethods).isSoftInputVisible());
        touch(screen, at[0] + 1, at[1] + screen.nameEdit.getHeight() + 50);
        assertFalse(shadowOf(inputMethods).isSoftInputVisible());

        // The screen is registered with both managers while alive and removed from both when it
        // finishes.
        assertTrue(ActivityManager.getInstance().activities.contains(screen));
        assertTrue(ActivityManager2.getInstance().activities.contains(screen));
        screen.finish();
        assertFalse(ActivityManager.getInstance().activities.contains(screen));
        assertFalse(ActivityManager2.getInstance().activities.contains(screen));
    }

    private static void touch(WZYJFeedBackActivity screen, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, with no matching up; the event is recycled after dispatch.
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        screen.dispatchTouchEvent(down);
        down.recycle();
    }

    private static void tapTab(WZYJMainActivity main, int position) {
        main.bottomTabView.listView.getChildAt(position).performClick();
        // Idling runs the fragment transaction started by the tap, so the checks see the new tab.
        ShadowLooper.idleMainLooper();
    }

    private static void assertTabShown(WZYJMainActivity main, int position, Fragment fragment) {
        assertEquals(position, main.currentTabIndex);
        // Tags are numbered from 1, so position 0 is "main_layout_1" and position 3 is
        // "main_layout_4".
        assertSame(fragment, main.getSupportFragmentManager().findFragmentByTag("main_layout_" + (position + 1)));
        for (int i = 0; i < 4; i++) {
            assertEquals(i == position ? View.VISIBLE : View.GONE, main.tabContainers[i].getVisibility());
            View row = main.bottomTabView.listView.getChildAt(i);
            ImageView icon = row.findViewById(R.id.tab_item_img);
            // Each row must show its tab's active icon when selected and its inactive icon
            // otherwise, compared by constant state.
            int wanted = i == position ? main.bottomTabView.tabs.get(i).activeIcon : main.bottomTabView.tabs.get(i).inactiveIcon;
            assertSame(main.getDrawable(wanted).getConstantState(), icon.getDrawable().getConstantState());
        }
        // This checks that the fragment's view was actually placed in its own tab's container, not
        // just that the container is visible.
        assertSame(main.tabContainers[position], fragment.getView().getParent());
    }

}
