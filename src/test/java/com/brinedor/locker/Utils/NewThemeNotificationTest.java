/*
 * Checks the daily new-theme notification. A check does its work in the background, so await polls
 * for notification id 2 while idling the main looper. The first check posts a theme and stores its
 * id, 102, as announced. A second check on the same day posts nothing. Once the stored request
 * time is reset to 0, the next check posts again, and this time it stores 103.
 */
package com.brinedor.locker.Utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.brinedor.locker.activity.SplashActivity;
import com.brinedor.locker.common.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily check posts the first new store theme not yet announced, opening Splash. */
@RunWith(RobolectricTestRunner.class)
public class NewThemeNotificationTest {

    /**
     * Gives up after 300 tries of 100 ms and returns null. The at-most-daily case relies on that
     * null, so it waits the full 30 seconds.
     */
    static Notification await(NotificationManager nm) throws Exception {
        for (int i = 0; i < 300 && shadowOf(nm).getNotification(2) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(nm).getNotification(2);
    }

    @Test
    public void postsFirstNewThemeOncePerDay() throws Exception {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationUtils.checkNewThemeNotification();
        Notification n = await(nm);
        assertNotNull(n);
        assertEquals(102, SharedPreferencesUtil.getInt2("ReNotificationThemeId", -1));
        assertEquals(SplashActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        nm.cancelAll();
        NotificationUtils.checkNewThemeNotification();
        assertNull("at most daily", await(nm));

        // With the last request time set to 0, the daily limit no longer holds back the next
        // check.
        SharedPreferencesUtil.putLong("RequestThemeTime", 0);
        NotificationUtils.checkNewThemeNotification();
        assertNotNull(await(nm));
        assertEquals("the announced theme is skipped", 103, SharedPreferencesUtil.getInt2("ReNotificationThemeId", -1));
    }
}
