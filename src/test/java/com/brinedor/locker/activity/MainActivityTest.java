/*
 * Tests that the top tip bar of the older main screen leads to the first setup step not yet done.
 * The steps run in order: app-lock password setup, then turning the locker on, then notification
 * settings. The other item opens the settings screen. Preferences are changed between steps, and
 * the activity is paused and resumed before each click that must see them.
 */
package com.brinedor.locker.activity;

import android.app.Application;
import android.content.Intent;

import com.brinedor.locker.R;
import com.brinedor.locker.applock.InitApplockPasswordActivity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.LockerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void tipBarLeadsToTheFirstMissingSetupStep() {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Drains launches made during startup, so the next read is the one caused by the click.
        while (shadowOf(app).getNextStartedActivity() != null) { }
        activity.findViewById(R.id.rl_inform_top).performClick();
        assertEquals(InitApplockPasswordActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Marks app lock as set up and the locker as off. The next click is then expected to turn
        // the locker on itself and start LockerService rather than open a screen.
        SharedPreferencesUtil.putBoolean("InitAppLock", true);
        SharedPreferencesUtil.putBoolean(AppConstants.lockerOpenKey, false);
        controller.pause().resume();
        // Drains services started during startup and resume, so the LockerService start read later
        // is the one the click made.
        while (shadowOf(app).getNextStartedService() != null) { }
        activity.findViewById(R.id.rl_inform_top).performClick();
        assertTrue(SharedPreferencesUtil.getBoolean2(AppConstants.lockerOpenKey, false));
        assertEquals(LockerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // With the locker also on, the remaining step is notification settings.
        SharedPreferencesUtil.putBoolean(AppConstants.lockerOpenKey, true);
        controller.pause().resume();
        activity.findViewById(R.id.rl_inform_top).performClick();
        assertEquals(NotificationSetActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.rel_other).performClick();
        assertEquals(SetUpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
