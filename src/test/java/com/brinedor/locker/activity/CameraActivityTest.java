/*
 * Tests the trampoline that leaves the lock screen to open a camera, alarm or calculator app and
 * later asks the locker service to show the lock again. Each test calls the static factory on the
 * application context and replays the intent it started. The camera test registers a fake camera
 * through the package manager shadow so the launch resolves. The alarm and calculator tests
 * register nothing, so the trampoline has no target and must restore the lock straight away.
 */
package com.brinedor.locker.activity;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;

import com.brinedor.locker.service.LockerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Asserts that the factory targets CameraActivity itself, so the type extra it sets is what
     * the tests exercise.
     */
    private Intent trampoline(String type) {
        CameraActivity.createNewCameraActivity(app, type);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void launchesTheCameraAndBringsTheLockBackOnReturn() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Shoot";
        // Registering a ResolveInfo for the still-image camera action is what lets the launch
        // resolve to com.example.camera.Shoot.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.media.action.STILL_IMAGE_CAMERA"), camera);

        ActivityController<CameraActivity> controller =
                Robolectric.buildActivity(CameraActivity.class, trampoline(CameraActivity.camera)).setup();
        assertEquals("com.example.camera.Shoot", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Pausing and stopping simulates the camera app covering the trampoline; it must stay
        // alive then, or the return step would be lost.
        controller.pause().stop();
        assertFalse(controller.get().isFinishing());
        // Coming back through restart and resume is the trigger: a LockerService start with
        // extra_show_lock true is expected, and only then does the trampoline finish.
        controller.restart().resume();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(LockerService.class.getName(), service.getComponent().getClassName());
        assertTrue(service.getBooleanExtra("extra_show_lock", false));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void withoutAnAlarmAppTheLockComesBackAtOnce() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class,
                trampoline(CameraActivity.alarmClock)).setup().get();
        assertTrue(activity.isFinishing());
        boolean lockAsked = false;
        // Drains every queued service start, since other services may be started too; it is enough
        // that any one of them carries extra_show_lock.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            lockAsked |= i.getBooleanExtra("extra_show_lock", false);
        }
        assertTrue(lockAsked);
    }

    @Test
    public void withoutACalculatorAppTheLockComesBackAtOnce() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class,
                trampoline(CameraActivity.calcul)).setup().get();
        assertTrue(activity.isFinishing());
        boolean lockAsked = false;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            lockAsked |= i.getBooleanExtra("extra_show_lock", false);
        }
        assertTrue(lockAsked);
    }
}
