/*
 * Checks two notification-access helpers. Opening access settings starts the system
 * listener-settings screen at once and then starts a tip activity after a delay. The looper is
 * advanced 400 ms, when nothing new has started yet, then 200 ms more, when the tip has started.
 * The access check reads the secure setting that lists enabled listeners. It returns true only
 * once an entry names this package with its notice service.
 */
package com.brinedor.locker.Utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.brinedor.locker.activity.AccessTipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NotificationMonitorUtilsTest {

    @Test
    public void opensListenerSettingsThenTip() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get(); // callers are activities
        NotificationMonitorUtils.openNotificationAccessSettings(host);
        // getNextStartedActivity removes the intent it returns, so the later calls see only
        // activities started afterwards.
        assertEquals(NotificationMonitorUtils.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertNull(shadowOf(host).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent tip = shadowOf(host).getNextStartedActivity();
        assertEquals(AccessTipActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals("notificationAccess", tip.getStringExtra("operationType"));
    }

    @Test
    public void accessIsEnabledOnlyForThisPackage() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(NotificationMonitorUtils.isNotificationAccessEnabled(app));
        // Two colon-separated entries, neither of them for this package, must not count as access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "com.other/.L:bad");
        assertFalse(NotificationMonitorUtils.isNotificationAccessEnabled(app));
        // The matching entry comes second, after the colon, so the check must read every entry in
        // the list, not just the first.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                "com.other/.L:" + app.getPackageName() + "/com.brinedor.locker.service.LockerNoticeService");
        assertTrue(NotificationMonitorUtils.isNotificationAccessEnabled(app));
    }
}
