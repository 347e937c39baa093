/*
 * Checks two keep-alive paths under Robolectric. Creating LockerService must put it in the
 * foreground with notification id 1220 and start EcmoService. EcmoService must take the same id,
 * stop itself, and remove the notification when destroyed. LiveService, once started, must open
 * KeepLiveActivity when the screen turns off and finish it when the screen turns on. The static
 * started helper is also used by LockerNoticeServiceTest.
 */
package com.brinedor.locker.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brinedor.locker.activity.KeepLiveActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Keep-alive helpers: foreground id 1220 hidden by EcmoService; LiveService's 1-pixel activity on screen off. */
@RunWith(RobolectricTestRunner.class)
public class EcmoServiceTest {

    @Test
    public void lockerGoesForegroundAndEcmoHidesTheNotification() {
        Application app = RuntimeEnvironment.getApplication();
        LockerService locker = Robolectric.buildService(LockerService.class).create().get();
        assertEquals(1220, shadowOf(locker).getLastForegroundNotificationId());
        assertTrue(started(app, EcmoService.class));
        ServiceController<EcmoService> ecmo = Robolectric.buildService(EcmoService.class).create();
        assertEquals(1220, shadowOf(ecmo.get()).getLastForegroundNotificationId());
        // isStoppedBySelf is read before destroy, because the service must already have called
        // stopSelf during create. The destroy call that follows is what the foreground-stopped and
        // notification-removed checks read.
        assertTrue(shadowOf(ecmo.get()).isStoppedBySelf());
        ecmo.destroy();
        assertTrue(shadowOf(ecmo.get()).isForegroundStopped());
        assertTrue(shadowOf(ecmo.get()).getNotificationShouldRemoved());
    }

    /**
     * Drains the application's queue of started-service intents until one names the given class.
     * Each call consumes every entry it reads, so intents ahead of a match are lost to later
     * calls. It returns false once the queue is empty; intents without a component never match.
     */
    static boolean started(Application app, Class<?> service) {
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(service.getName())) return true;
        }
        return false;
    }

    @Test
    public void liveServiceStartsOnePixelActivityOnScreenOffAndFinishesItOnScreenOn() {
        Application app = RuntimeEnvironment.getApplication();
        // The service is both created and given a start command before the screen-off broadcast is
        // sent.
        Robolectric.buildService(LiveService.class).create().startCommand(0, 1);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Broadcasts are delivered on the main looper, so idling runs the receivers before the
        // started activity is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(KeepLiveActivity.class.getName(), started.getComponent().getClassName());
        // setup drives the activity through create, start and resume, so the window attributes it
        // sets are in place when the width is read.
        KeepLiveActivity pixel = Robolectric.buildActivity(KeepLiveActivity.class, started).setup().get();
        assertEquals(1, pixel.getWindow().getAttributes().width);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pixel.isFinishing());
    }
}
