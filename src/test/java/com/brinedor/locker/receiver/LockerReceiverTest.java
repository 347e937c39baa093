/*
 * setUp creates LockerService, which registers the receiver dynamically. send() broadcasts an
 * action, drains the main looper and returns the next service start, or null. The tests check
 * which actions start LockerService with extra_show_lock, how the inCall flag and lockerOpenKey
 * suppress that, the delay before the charging screen opens, and when power-connected shows the
 * lock over the home screen, including the 2880-minute window.
 */
package com.brinedor.locker.receiver;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.activity.ChargingActivity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.LockerService;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.Collections;

/** LockerReceiver (registered by LockerService; BOOT/POWER also in the manifest) and UserPresentReceiver. */
@RunWith(RobolectricTestRunner.class)
public class LockerReceiverTest {
    /**
     * The test application, shared by send() and the assertions.
     */
    Application app;
    /**
     * Shadow used to read and clear the recorded service and activity starts.
     */
    ShadowApplication shadow;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadow = shadowOf(app);
        Robolectric.buildService(LockerService.class).create();
        // Clears the starts recorded while the service was created, so the first send() sees only
        // its own.
        shadow.clearStartedServices();
    }

    @After
    public void tearDown() {
        // inCall is static and outlives a test, so it is reset to keep later tests from being
        // suppressed.
        PhoneStateReceiver.inCall = false;
    }

    /**
     * Clears earlier starts before sending, so the returned intent, or null, comes from this
     * broadcast alone.
     */
    Intent send(String action) {
        shadow.clearStartedServices();
        app.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
        return shadow.getNextStartedService();
    }

    /**
     * A lock request is a LockerService start with extra_show_lock true.
     */
    static void assertShowLock(Intent started) {
        assertNotNull(started);
        assertEquals(LockerService.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("extra_show_lock", false));
    }

    @Test
    public void screenOffBootAndUserPresentStartTheLock() {
        assertShowLock(send(Intent.ACTION_SCREEN_OFF));
        assertShowLock(send(Intent.ACTION_BOOT_COMPLETED));
        // USER_PRESENT must start LockerService; its extra is not checked.
        Intent present = send(Intent.ACTION_USER_PRESENT);
        assertEquals(LockerService.class.getName(), present.getComponent().getClassName());
        // The static flag is set directly instead of through a phone-state broadcast.
        PhoneStateReceiver.inCall = true;
        assertNull("no lock during a call", send(Intent.ACTION_SCREEN_OFF));
        PhoneStateReceiver.inCall = false;
        // With the locker switched off, none of the three actions starts the service.
        SharedPreferencesUtil.putBoolean(AppConstants.lockerOpenKey, false);
        assertNull(send(Intent.ACTION_SCREEN_OFF));
        assertNull(send(Intent.ACTION_BOOT_COMPLETED));
        assertNull(send(Intent.ACTION_USER_PRESENT));
    }

    @Test
    public void lockerOffOpensChargingScreenAfterOneSecond() {
        SharedPreferencesUtil.putBoolean(AppConstants.lockerOpenKey, false);
        send(Intent.ACTION_SCREEN_ON);
        // With the charging lock screen still disabled, screen-on starts nothing.
        assertNull("charging screen not enabled", shadow.getNextStartedActivity());
        WeatherSettings.setChargingLockScreenEnabled(true);
        send(Intent.ACTION_SCREEN_ON);
        // After 500 ms nothing has started; after 600 ms more, 1100 ms in total, ChargingActivity
        // has. The delay therefore falls between those two marks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(shadow.getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(ChargingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // Power connected is expected to open the same screen after the same delay.
        send(Intent.ACTION_POWER_CONNECTED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(ChargingActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void powerConnectedOnHomeScreenShowsChargingLock() {
        // A HOME activity is registered so the receiver can tell which package is the launcher.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.example.home";
        home.activityInfo.name = "com.example.home.Home";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);
        // A single foreground process that belongs to some other package, so no lock is shown.
        ActivityManager.RunningAppProcessInfo top = new ActivityManager.RunningAppProcessInfo();
        top.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        top.pkgList = new String[]{"com.example.other"};
        ActivityManager am = app.getSystemService(ActivityManager.class);
        shadowOf(am).setProcesses(Collections.singletonList(top));
        assertNull("another app in front", send(Intent.ACTION_POWER_CONNECTED));
        // The field is changed on the same object given to setProcesses. The shadow is expected to
        // report the change, putting the home package in front.
        top.pkgList = new String[]{"com.example.home"};
        assertShowLock(send(Intent.ACTION_POWER_CONNECTED));
        // The static autoShowCharging flag is set when the lock is shown this way.
        assertTrue(LockerApplication.autoShowCharging);
        // 2881 minutes ago is one minute past the 2880-minute (48-hour) window.
        SharedPreferencesUtil.putLong(AppConstants.autoShowChargingViewTime, System.currentTimeMillis() - 2881 * 60_000L);
        assertNull("timed out after 2880 min", send(Intent.ACTION_POWER_CONNECTED));
    }
}
