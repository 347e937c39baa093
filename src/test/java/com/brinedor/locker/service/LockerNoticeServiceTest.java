/*
 * Drives LockerNoticeService through the notification-listener shadow. Creating the service starts
 * LockerService. A posted notification is kept only if its package is in the stored selection and
 * it has a title. A kept notification triggers a wake broadcast, fills NotificationMonitorUtils'
 * static list and count, and later triggers an update broadcast. A CANCEL_ALL command clears the
 * active notifications.
 */
package com.brinedor.locker.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.NotificationMonitorUtils;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LockerNoticeServiceTest {

    /**
     * NotificationMonitorUtils keeps its list and count in static fields, which outlive a single
     * test, so both are reset after each test.
     */
    @After
    public void tearDown() {
        NotificationMonitorUtils.currentNotifications.clear();
        NotificationMonitorUtils.currentNotificationCount = 0;
    }

    @Test
    public void keepsNotificationsOfSelectedAppsAndWakesTheLock() {
        Application app = RuntimeEnvironment.getApplication();
        // The selected apps are stored as one semicolon-separated package list, and com.other is
        // not in it.
        SharedPreferencesUtil.putString(AppConstants.appHasSelect, "com.chat;com.mail");
        LockerNoticeService svc = Robolectric.buildService(LockerNoticeService.class).create().get();
        assertTrue(EcmoServiceTest.started(app, LockerService.class));
        ShadowNotificationListenerService shadow = Shadow.extract(svc);
        shadow.addActiveNotification("com.other", 1, note(app, "Other"));
        // This chat notification has no title; the count check below shows it is not kept.
        shadow.addActiveNotification("com.chat", 2, new Notification.Builder(app, "c").setSmallIcon(R.drawable.icon_locker).build());
        shadow.addActiveNotification("com.chat", 3, note(app, "Hi"));

        shadowOf(app).clearBroadcastIntents();
        // Active notifications come back in the order they were added, so index 0 is the com.other
        // one and index 2 is the titled chat notification with id 3.
        svc.onNotificationPosted(svc.getActiveNotifications()[0]);
        // Idling 100 ms gives any delayed broadcast time to be sent before the list is checked for
        // emptiness.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("other apps are ignored", shadowOf(app).getBroadcastIntents().isEmpty());

        svc.onNotificationPosted(svc.getActiveNotifications()[2]);
        // The wake broadcast is already present before any idling, so it is sent during
        // onNotificationPosted itself. The update broadcast appears at index 1 only after the
        // looper has advanced 100 ms.
        assertEquals("NeedOpenScreenBright", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertEquals("only selected apps with a title", 1, NotificationMonitorUtils.currentNotificationCount);
        assertEquals("com.chat", NotificationMonitorUtils.currentNotifications.get(0).getPackageName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(NotificationMonitorUtils.UPDATE_NOTIFICATION_LISTENERS, shadowOf(app).getBroadcastIntents().get(1).getAction());

        // The cancel-all command goes out as a command to the listener; idling lets the service
        // handle it and cancel every active notification.
        NotificationMonitorUtils.sendNotificationCommand(app, NotificationMonitorUtils.CANCEL_ALL, null, null, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, svc.getActiveNotifications().length);
    }

    /**
     * Builds a titled notification on channel "c" with the app's locker icon as its small icon.
     */
    static Notification note(Application app, String title) {
        return new Notification.Builder(app, "c").setSmallIcon(R.drawable.icon_locker).setContentTitle(title).build();
    }
}
