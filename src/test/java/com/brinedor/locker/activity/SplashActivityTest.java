/*
 * Tests the launcher activity, resolving it from the manifest's launch intent rather than naming
 * it. On first start it must seed the default theme id and index, ask for fine location
 * permission, and open `MainNewActivity` only once the main looper has advanced more than 400 ms
 * and no more than 500 ms. On the fourth open counted in preferences it sets the flag that asks
 * for the app-lock prompt. An already chosen theme is left as it is.
 */
package com.brinedor.locker.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launcherSeedsThemeAndOpensHomeAfterItsDelay() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The class comes from the package manager's launch intent, so the test follows whatever
        // activity the manifest marks as the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends android.app.Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(android.app.Activity.class);
        android.app.Activity splash = Robolectric.buildActivity(cls, launch).setup().get();

        assertEquals(122, SharedPreferencesUtil.getInt2(AppConstants.currentThemeId, -1));
        assertEquals(0, SharedPreferencesUtil.getInt2(AppConstants.currentThemeIndex, -1));
        // The first started activity is the platform's permission request. Its names extra holds
        // the requested permissions, and fine location comes first.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(android.Manifest.permission.ACCESS_FINE_LOCATION,
                ask.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")[0]);
        // At 400 ms nothing further has started and the splash is still open. Another 100 ms, 500
        // in total, brings the switch to the main screen and the finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainNewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void keepsAChosenThemeAndFlagsTheAppLockPromptOnTheFourthOpenOnly() {
        SharedPreferencesUtil.putInt(AppConstants.currentThemeId, 7);
        // An open count of 4 is the value at which the app-lock prompt flag must be set.
        SharedPreferencesUtil.putInt(AppConstants.openMainActivityNumber, 4);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(7, SharedPreferencesUtil.getInt2(AppConstants.currentThemeId, -1));
        assertTrue(SharedPreferencesUtil.getBoolean2(AppConstants.needShowDialogForApplock, false));

        SharedPreferencesUtil.putBoolean(AppConstants.needShowDialogForApplock, false);
        // With "InitAppLock" true, and then with a count of 5, the flag that was cleared must stay
        // false. The single check below covers both of those starts.
        SharedPreferencesUtil.putBoolean("InitAppLock", true);
        Robolectric.buildActivity(SplashActivity.class).setup();
        SharedPreferencesUtil.putBoolean("InitAppLock", false);
        SharedPreferencesUtil.putInt(AppConstants.openMainActivityNumber, 5);
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertFalse(SharedPreferencesUtil.getBoolean2(AppConstants.needShowDialogForApplock, false));
    }
}
