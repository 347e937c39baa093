package com.brinedor.locker.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

/** Notifications on the lock: listed from the listener service, swipe right opens, clear cancels all. */
@RunWith(RobolectricTestRunner.class)
public class NotificationViewTest {
    final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        NotificationMonitorUtils.currentNotifications.clear();
        NotificationMonitorUtils.currentNotificationCount = 0;
    }

    @SuppressWarnings("unchecked")
    static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return (List<View>) views.get(instance);
    }

    @Test
    public void listsSwipesOpenAndClearCancels() throws Exception {
        SharedPreferencesUtil.putInt(AppConstants.currentThemeId, 122);
        SharedPreferencesUtil.putString(AppConstants.ignoreVersion, "2.1.0");
        SharedPreferencesUtil.putBoolean(AppConstants.messageNotificationState, true);
        SharedPreferencesUtil.putString(AppConstants.appHasSelect, "com.chat;");
        LockerNoticeService svc = Robolectric.buildService(LockerNoticeService.class).create().get();
        ShadowNotificationListenerService listener = Shadow.extract(svc);
        PendingIntent open = PendingIntent.getActivity(app, 0, new Intent(app, SplashActivity.class), PendingIntent.FLAG_IMMUTABLE);
        listener.addActiveNotification("com.chat", 5, new Notification.Builder(app, "c")
                .setSmallIcon(R.drawable.icon_locker).setContentTitle("Hi there").setContentIntent(open).build());
        Robolectric.buildService(LockerService.class,
                new Intent(app, LockerService.class).putExtra("extra_show_lock", true)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        View lock = windows().get(0);
        NotificationView nv = lock.findViewWithTag("noticeView");
        LockerMessageView mv = lock.findViewWithTag("lockerMessageView");
        assertEquals(View.GONE, mv.getRelNotification().getVisibility());

        svc.onNotificationPosted(svc.getActiveNotifications()[0]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.VISIBLE, mv.getRelNotification().getVisibility());
        ListView list = nv.findViewById(R.id.listview);
        assertEquals(1, list.getAdapter().getCount());

        nv.findViewById(R.id.clear_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel all reached the service", 0, svc.getActiveNotifications().length);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = list.getChildAt(0);
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 60; x <= 500; x += 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 500, y, 0));
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            list.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("content intent sent", SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue("unlocked", windows().isEmpty());
    }
}
