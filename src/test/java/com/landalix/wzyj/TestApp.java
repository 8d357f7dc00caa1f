/*
 * What the tests share: putting back the app's static singletons, which would otherwise keep the
 * previous test's application, database and screens, and waiting for the screens' worker threads.
 */
package com.landalix.wzyj;

import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.landalix.wzyj.library.view.WZYJLoadingDialog;
import com.landalix.wzyj.room.WZYJAppDatabase;

import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import app.base.core.ActivityManager;
import app.base.core.ActivityManager2;
import app.data.repo.RecordRepository;
import common.module.core.util.ClickGuard;

final class TestApp {

    static void reset() {
        if (WZYJAppDatabase.INSTANCE != null) {
            WZYJAppDatabase.INSTANCE.close();
        }
        WZYJAppDatabase.INSTANCE = null;
        RecordRepository.database = null;
        ActivityManager.instance = null;
        ActivityManager2.instance = null;
        WZYJLoadingDialog.currentDialog = null;
        ClickGuard.lastClickTime = -ClickGuard.CLICK_INTERVAL;
    }

    /** Mounts one storage folder for every test, as a device has: the file provider keeps the first it sees. */
    static void mountStorage() {
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("java.io.tmpdir"), "wzyj-storage"));
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Idles the main looper, letting worker threads post back, until done holds; fails after 10 s. */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper.idleMainLooper();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }
}
