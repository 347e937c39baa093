/*
 * Fakes installed packages, preferences and usage data, creates AppLockService, and lets waitTicks
 * run its background checks. It then inspects the views added through the shadow WindowManager.
 * The first test checks that an unlisted app gets no overlay, that a listed app in front gets
 * AppLockView and bumps the daily counter, and that typing the stored PIN removes the overlay. The
 * second test checks that an unlisted app opened for the first time gets ApplockRecommendedView,
 * that pressing lock adds it to SelectedToLocked, and that its next trip to the foreground is
 * locked.
 */
package com.brinedor.locker.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brinedor.locker.LockerKeyStore;
import com.brinedor.locker.Utils.CipherUtils;
import com.brinedor.locker.applock.AppLockView;
import com.brinedor.locker.applock.view.AppLockNumberTotalView;
import com.brinedor.locker.applock.view.ApplockRecommendedView;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.time.Duration;
import java.util.List;

/** With usage access, a locked app coming to the foreground gets the AppLockView overlay; the lock offer. */
@RunWith(RobolectricTestRunner.class)
public class AppLockServiceTest {

    @Test
    public void lockedAppInForegroundGetsTheLockOverlay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The second package is installed but left out of the locked list, which makes it the
        // negative case.
        for (String pkg : new String[] {"com.whatsapp", "org.example.notes"}) {
            PackageInfo pi = new PackageInfo();
            pi.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(pi);
        }
        // Entries are wrapped in ";", the same shape checked in the second test. The empty entry
        // and the uninstalled package must not lead to a lock.
        SharedPreferencesUtil.putString("SelectedToLocked", ";com.whatsapp;;not.installed;");
        SharedPreferencesUtil.putInt(AppConstants.appLockMode, 0);
        SharedPreferencesUtil.putString(AppConstants.appLockCurrentPassword,
                CipherUtils.encrypt(LockerKeyStore.getKey("PASSWORD_KEY"), "1234").replace(" ", "").replace("\n", ""));
        SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordType, 0);
        SharedPreferencesUtil.putInt(AppConstants.appLockCurrentPasswordId, 1);
        long now = System.currentTimeMillis();
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        // A recent usage interval for the locked package, ending 1 s ago.
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.whatsapp").setFirstTimeStamp(now - 5000).setLastTimeStamp(now - 1000).build());
        // The unlisted package's event, 2 s ago, is the latest foreground event at creation time.
        usage.addEvent("org.example.notes", now - 2000, UsageEvents.Event.MOVE_TO_FOREGROUND);
        Robolectric.buildService(AppLockService.class).create();
        waitTicks();
        assertFalse("an app not in the list is not locked", hasLock());

        // An event 100 ms ago makes the locked package the most recent app in the foreground.
        usage.addEvent("com.whatsapp", System.currentTimeMillis() - 100, UsageEvents.Event.MOVE_TO_FOREGROUND);
        waitTicks();
        assertTrue(hasLock());
        assertTrue(AppLockService.running);
        // The first lock in this test raises the daily open counter from 0 to 1.
        assertEquals("daily counter", 1, SharedPreferencesUtil.getInt2(AppConstants.dayOpenCount, 0));

        AppLockView lock = null;
        // Keeps the last AppLockView found among the window views.
        for (View v : views()) if (v instanceof AppLockView) lock = (AppLockView) v;
        ViewGroup keys = find(lock).getButtonView();
        // The assertion below relies on the first four key views entering the stored PIN.
        for (int k = 0; k < 4; k++) {
            // Each key gets a down event then an up event at 0, 0, so views that react to raw
            // touches register a tap.
            keys.getChildAt(k).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            keys.getChildAt(k).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
        // Removal after a correct PIN may be delayed, so one second of looper time is run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse("the right PIN removes the overlay", hasLock());
    }

    /**
     * Depth-first search that returns the first AppLockNumberTotalView under v, or null.
     */
    static AppLockNumberTotalView find(View v) {
        if (v instanceof AppLockNumberTotalView) return (AppLockNumberTotalView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AppLockNumberTotalView f = find(((ViewGroup) v).getChildAt(i));
                if (f != null) return f;
            }
        return null;
    }

    @Test
    public void firstOpenOfAListedAppOffersToLockIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.instagram.android";
        shadowOf(app.getPackageManager()).installPackage(pi);
        // A bare ";" means no app is locked yet.
        SharedPreferencesUtil.putString("SelectedToLocked", ";");
        ShadowUsageStatsManager usage = shadowOf((UsageStatsManager) app.getSystemService(Context.USAGE_STATS_SERVICE));
        long now = System.currentTimeMillis();
        usage.addUsageStats(UsageStatsManager.INTERVAL_BEST, ShadowUsageStatsManager.UsageStatsBuilder.newBuilder()
                .setPackageName("com.instagram.android").setFirstTimeStamp(now - 5000).setLastTimeStamp(now - 1000).build());
        // The unlisted package came to the foreground 500 ms ago, its first open.
        usage.addEvent("com.instagram.android", now - 500, UsageEvents.Event.MOVE_TO_FOREGROUND);
        Robolectric.buildService(AppLockService.class).create();
        waitTicks();
        ApplockRecommendedView offer = null;
        for (View v : views()) if (v instanceof ApplockRecommendedView) offer = (ApplockRecommendedView) v;
        // The offered package is recorded in appLockRecommended in ";pkg;" form.
        assertTrue(SharedPreferencesUtil.getString2(AppConstants.appLockRecommended, "").contains(";com.instagram.android;"));
        offer.lockButton.performClick();
        // Pressing lock turns ";" into exactly ";com.instagram.android;".
        assertEquals(";com.instagram.android;", SharedPreferencesUtil.getString2("SelectedToLocked", ""));
        waitTicks();
        // Moving another package to the front and then bringing the same one back gives a fresh
        // foreground switch for the service to act on.
        usage.addEvent("org.example.other", System.currentTimeMillis() - 300, UsageEvents.Event.MOVE_TO_FOREGROUND);
        waitTicks();
        usage.addEvent("com.instagram.android", System.currentTimeMillis() - 100, UsageEvents.Event.MOVE_TO_FOREGROUND);
        waitTicks();
        assertTrue("the service reloaded the list and locks it now", hasLock());
    }

    /**
     * Ten rounds of a 100 ms sleep plus a looper drain, about 1 s of real time. Background checks
     * run and their main-thread posts are delivered.
     */
    static void waitTicks() throws Exception {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Views currently attached through the shadow WindowManager, which includes overlays the
     * service has added.
     */
    static List<View> views() {
        return ((ShadowWindowManagerImpl) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(WindowManager.class))).getViews();
    }

    /**
     * True when any AppLockView is attached.
     */
    static boolean hasLock() {
        for (View v : views()) if (v instanceof AppLockView) return true;
        return false;
    }
}
