/*
 * Posts notifications through a Robolectric notification listener service, shows the lock, and
 * checks the lock's notification list against the listener's active notifications. lockWith sets
 * the preferences, seeds two active notifications and starts the lock. swipe sends a synthetic
 * horizontal drag across the first row. NotificationMonitorUtils keeps the current notifications
 * in static fields shared by every test, so tearDown resets them after each one.
 */
package com.brinedor.locker.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.NotificationMonitorUtils;
import com.brinedor.locker.activity.SplashActivity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.LockerNoticeService;
import com.brinedor.locker.service.LockerService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** Notifications on the lock: listed from the listener service, a swipe cancels its own, clear cancels all. */
@RunWith(RobolectricTestRunner.class)
public class NotificationViewTest {
    /**
     * The Robolectric application, used to build intents and notifications and to read which
     * activities were started.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // These static fields outlive the test instance. Without clearing them, notifications seen
        // in one test would still be listed in the next.
        NotificationMonitorUtils.currentNotifications.clear();
        NotificationMonitorUtils.currentNotificationCount = 0;
    }

    /**
     * Returns the hidden WindowManagerGlobal.mViews list of root views. Tests read index 0 as the
     * lock window and treat an empty list as unlocked.
     */
    @SuppressWarnings("unchecked")
    static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return (List<View>) views.get(instance);
    }

    @Test
    public void listsAndClearCancels() throws Exception {
        LockerNoticeService svc = lockWith("com.chat;");
        NotificationView nv = windows().get(0).findViewWithTag("noticeView");
        LockerMessageView mv = windows().get(0).findViewWithTag("lockerMessageView");
        // Until a post reaches the service callback, the message area's notification row stays
        // hidden, even though two notifications are already active in the listener.
        assertEquals(View.GONE, mv.getRelNotification().getVisibility());

        // Feeding one active notification through the posted callback is expected to make exactly
        // one row.
        svc.onNotificationPosted(svc.getActiveNotifications()[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, mv.getRelNotification().getVisibility());
        ListView list = nv.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());

        // Clear all must cancel through the listener, which the shadow shows as an empty active
        // list once the looper runs.
        nv.findViewById(R.id.clear_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel all reached the service", 0, svc.getActiveNotifications().length);
    }

    @Test
    public void swipeLeftRemovesOneAndSwipeRightOpensAndRemoves() throws Exception {
        LockerNoticeService svc = lockWith("com.chat;com.mail;");
        ListView list = windows().get(0).findViewWithTag("noticeView").findViewById(R.id.listview);
        // Posting the com.mail notification brings the lock's list to two rows.
        svc.onNotificationPosted(svc.getActiveNotifications()[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(2, list.getAdapter().getCount());

        // The entry is captured before the swipe, because the swipe and the removal below change
        // the shared list.
        StatusBarNotification chat = NotificationMonitorUtils.currentNotifications.get(1); // row 0 reads the list from its end
        // A leftward 480 px swipe on row 0 should cancel only that notification in the listener,
        // leaving com.mail as the single active one.
        swipe(list, -480);
        assertEquals("com.chat", chat.getPackageName());
        assertEquals("com.mail", svc.getActiveNotifications()[0].getPackageName());
        assertEquals(1, svc.getActiveNotifications().length);
        svc.onNotificationRemoved(chat); // as Android does after the cancel
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, list.getAdapter().getCount());

        // A rightward swipe on the remaining row should send its content intent, which starts
        // SplashActivity, cancel the notification and remove the lock window.
        swipe(list, 480);
        assertEquals("content intent sent", SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, svc.getActiveNotifications().length);
        assertTrue("unlocked", windows().isEmpty());
    }

    /** Picks the apps, posts one notification of com.chat and one of com.mail, and shows the lock. */
    private LockerNoticeService lockWith(String picked) {
        // The picked apps are a semicolon-terminated package list stored under appHasSelect, and
        // the message notification switch is turned on. The theme id and ignored version match the
        // other lock tests.
        SharedPreferencesUtil.putInt(AppConstants.currentThemeId, 122);
        SharedPreferencesUtil.putString(AppConstants.ignoreVersion, "2.1.0");
        SharedPreferencesUtil.putBoolean(AppConstants.messageNotificationState, true);
        SharedPreferencesUtil.putString(AppConstants.appHasSelect, picked);
        LockerNoticeService svc = Robolectric.buildService(LockerNoticeService.class).create().get();
        // The shadow lets the test add active notifications directly, without going through a
        // notification manager.
        ShadowNotificationListenerService listener = Shadow.extract(svc);
        // Both notifications share one immutable content intent to SplashActivity, which the right
        // swipe is expected to fire.
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent(app, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE);
        for (String pkg : new String[] {"com.chat", "com.mail"}) {
            // Both notifications use id 5, and only their package tells them apart. Index 0 is
            // com.chat and index 1 is com.mail.
            listener.addActiveNotification(pkg, 5, new Notification.Builder(app, "c")
                    .setSmallIcon(R.drawable.icon_locker).setContentTitle("Hi " + pkg).setContentIntent(open).build());
        }
        Robolectric.buildService(LockerService.class,
                new Intent(app, LockerService.class).putExtra("extra_show_lock", true)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return svc;
    }

    /**
     * A rightward drag starts 20 px from the left edge and a leftward one 20 px from the right
     * edge. Both start at the vertical centre of row 0.
     */
    private static void swipe(ListView list, int dx) {
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        int fromX = dx > 0 ? 20 : list.getWidth() - 20;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Moves in 40 px steps, each timed d ms after the down. For dx=-480 that is 12 moves
        // ending at fromX-480, and the up comes 2000 ms after the down.
        for (int d = 40; d <= Math.abs(dx); d += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + d, MotionEvent.ACTION_MOVE, fromX + Integer.signum(dx) * d, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, fromX + dx, y, 0));
        // Forty rounds of 50 ms looper time, each followed by computeScroll, give the row's
        // scroll-out 2 s to run. The final idle flushes whatever that posted.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            list.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
