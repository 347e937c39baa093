/*
 * Shows the lock screen by starting the lock service with the show-lock extra, then finds the
 * message view in the newest window the window manager holds. Before showing it, each test sets
 * preferences, sticky broadcasts or shadowed system services. It then checks which of the
 * charging, music, notification and tip areas is visible, where the tip buttons lead, and when a
 * new-notification broadcast takes a wake lock. setUp stores the ignored update version and makes
 * the advertising-id service unbindable. tearDown resets the static notification count and list,
 * which all tests share.
 */
package com.brinedor.locker.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.Utils.NotificationMonitorUtils;
import com.brinedor.locker.activity.AccessTipActivity;
import com.brinedor.locker.activity.NotificationSetActivity;
import com.brinedor.locker.applock.InitApplockPasswordActivity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.notification.reminder.SortAppsCustomizeView;
import com.brinedor.locker.service.LockerNoticeService;
import com.brinedor.locker.service.LockerService;
import com.brinedor.locker.theme.LockConfigManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNotificationListenerService;
import org.robolectric.shadows.ShadowPowerManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The lock's message area (built by TLockerView), its tips and the wake-up on a new notification. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.facebook.ads") // the charging area's ad loads the Facebook SDK first: instrumenting adds the frames its classes lack
public class LockerMessageViewTest {
    /**
     * The application Robolectric created for this test; every preference, broadcast and started
     * activity below goes through it.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SharedPreferencesUtil.putString(AppConstants.ignoreVersion, "2.1.0"); // the stand-in's latest version
        // Any bind to this action fails, so code that looks up the advertising-id service gets a
        // failed bind instead of a connection.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
    }

    @After
    public void tearDown() {
        // These fields are static and survive from test to test, so whatever count and list a test
        // sets are cleared here.
        NotificationMonitorUtils.currentNotificationCount = 0;
        NotificationMonitorUtils.currentNotifications.clear();
    }

    /**
     * Reads the private mViews list of the framework's WindowManagerGlobal singleton by
     * reflection. That list holds every view added as a window, which is how the lock overlay is
     * found without an activity. The returned object is the field's own list, so later reads see
     * windows added or removed since.
     */
    @SuppressWarnings("unchecked")
    static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return (List<View>) views.get(instance);
    }

    /**
     * Each call starts the lock service again with theme 122, using flags 0 and start id 1. The
     * lock is taken to be the last window added, and the view is found by its tag, so the caller
     * gets null if that window holds no such view.
     */
    LockerMessageView showLock() throws Exception {
        SharedPreferencesUtil.putInt(AppConstants.currentThemeId, 122);
        Robolectric.buildService(LockerService.class,
                new Intent(app, LockerService.class).putExtra("extra_show_lock", true)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return windows().get(windows().size() - 1).findViewWithTag("lockerMessageView");
    }

    @Test
    public void areasShowByPriority() throws Exception {
        LockerMessageView m = showLock();
        // With no preferences, no music and no notifications, the whole message area is hidden.
        assertEquals("nothing to show", View.GONE, m.getVisibility());

        // With this count at 6, a charging broadcast alone is enough to show the charging area.
        SharedPreferencesUtil.putInt("OpenTLockView", 6);
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING).putExtra(BatteryManager.EXTRA_LEVEL, 40);
        // The broadcast is sticky, so a receiver that registers later still gets the charging
        // state when it registers.
        app.sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, m.getVisibility());
        assertEquals("charging area", View.VISIBLE, m.getRelBattery().getVisibility());

        shadowOf(app.getSystemService(AudioManager.class)).setIsMusicActive(true);
        SharedPreferencesUtil.putBoolean(AppConstants.messageNotificationState, true);
        NotificationMonitorUtils.currentNotificationCount = 1;
        // A fresh lock is shown so that the new music and notification state is read when the view
        // is built.
        m = showLock();
        assertEquals(View.VISIBLE, m.getRelMusic().getVisibility());
        assertEquals(View.VISIBLE, m.getRelNotification().getVisibility());
        assertEquals("music hides the charging area", View.GONE, m.getRelBattery().getVisibility());
    }

    @Test
    public void tipsShowOnceAndOpenTheirScreens() throws Exception {
        // With the count at 10, the notification-access tip shows, and it takes priority over the
        // music area.
        SharedPreferencesUtil.putInt("OpenTLockView", 10);
        shadowOf(app.getSystemService(AudioManager.class)).setIsMusicActive(true);
        LockerMessageView m = showLock();
        assertEquals(app.getString(R.string.open_noti_title), ((TextView) m.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("a tip hides music", View.GONE, m.getRelMusic().getVisibility());
        // Here btn_close is the tip's action button, and it starts the notification settings
        // screen.
        m.findViewById(R.id.btn_close).performClick();
        assertEquals(NotificationSetActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();

        // The click marked the tip as shown, so the next lock has no common tip.
        m = showLock();
        assertEquals("shown once", View.GONE, m.findViewById(R.id.rel_common_tip).getVisibility());

        // A secure system keyguard brings up the tip asking to turn the system lock off.
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        m = showLock();
        assertEquals(app.getString(R.string.close_system_lock_title), ((TextView) m.findViewById(R.id.txt_title)).getText().toString());
        m.findViewById(R.id.btn_close).performClick();
        assertEquals("com.android.settings.ChooseLockGeneric", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The guide screen is started after a delay, and 600 ms of looper time is enough to cover
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent tip = shadowOf(app).getNextStartedActivity();
        assertEquals(AccessTipActivity.class.getName(), tip.getComponent().getClassName());
        assertEquals("closeSysLockAccess", tip.getStringExtra("operationType"));
    }

    @Test
    public void updateTipOffersNewVersionUntilIgnored() throws Exception {
        // An empty ignored version replaces the one setUp stored, so the update tip may show.
        SharedPreferencesUtil.putString(AppConstants.ignoreVersion, "");
        LockConfigManager config = LockConfigManager.getInstance();
        // Waits up to 300 rounds of 100 ms (about 30 s) for the config manager to load its config,
        // which the update tip needs before it can show.
        for (int i = 0; i < 300 && config.getConfigInfo() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        LockerMessageView m = showLock();
        assertTrue(((TextView) m.findViewById(R.id.txt_title)).getText().toString().endsWith(" 2.1.0"));
        // Showing the update tip also posts one system notification.
        assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).size());
        // Ignoring stores the offered version, which hides the tip now and on later locks.
        m.findViewById(R.id.txt_ignore).performClick();
        assertEquals("2.1.0", SharedPreferencesUtil.getString2(AppConstants.ignoreVersion, ""));
        assertEquals(View.GONE, m.findViewById(R.id.rel_common_tip).getVisibility());
        m = showLock();
        assertEquals(View.GONE, m.findViewById(R.id.rel_common_tip).getVisibility());
    }

    @Test
    public void appLockTipOnEighthView() throws Exception {
        // The counter starts at 7, so the showing below is the eighth and brings up the app lock
        // setup tip.
        SharedPreferencesUtil.putInt(AppConstants.needTipForInitAppLock, 7);
        LockerMessageView m = showLock();
        assertEquals(app.getString(R.string.please_set_applock), ((TextView) m.findViewById(R.id.txt_content)).getText().toString());
        m.findViewById(R.id.btn_close).performClick();
        assertEquals(InitApplockPasswordActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        // Following the tip unlocks: every window has been removed once the main looper runs.
        assertTrue("unlocked", windows().isEmpty());
    }

    @Test
    public void newNotificationWakesScreenInsideHours() throws Exception {
        showLock();
        // The current hour is read once, and each time window below is built from it, so each
        // window falls on or outside the current time whatever the hour is.
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        app.sendBroadcast(new Intent(LockerMessageView.NeedOpenScreenBright));
        shadowOf(Looper.getMainLooper()).idle();
        // The auto-bright switch is off by default, so no wake lock is taken.
        assertNull("switch off", ShadowPowerManager.getLatestWakeLock());

        SharedPreferencesUtil.putBoolean(AppConstants.autoScreenBrightState, true);
        SharedPreferencesUtil.putString("AutoScreenBrightTimeStart", ((h + 2) % 24) + ":0"); // hours apart, even when an hour turns
        SharedPreferencesUtil.putString("AutoScreenBrightTimeStop", ((h + 3) % 24) + ":0");
        app.sendBroadcast(new Intent(LockerMessageView.NeedOpenScreenBright));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("outside hours", ShadowPowerManager.getLatestWakeLock());

        // The window from h:0 to (h+2):0 holds the current time. At 23:40, for example, it runs
        // from 23:0 to 1:0 and wraps past midnight.
        SharedPreferencesUtil.putString("AutoScreenBrightTimeStart", h + ":0");
        SharedPreferencesUtil.putString("AutoScreenBrightTimeStop", ((h + 2) % 24) + ":0");
        app.sendBroadcast(new Intent(LockerMessageView.NeedOpenScreenBright));
        shadowOf(Looper.getMainLooper()).idle();
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertNotNull(lock);
        // The lock is taken exactly once and has already been released by the time the looper is
        // idle.
        assertEquals(1, shadowOf(lock).getTimesHeld());
        assertFalse("released", lock.isHeld());
    }

    /**
     * Pocket mode: even inside an all-day window, no wake lock is taken at once, and a proximity
     * sensor listener is registered instead.
     */
    @Test
    public void pocketModeWaitsForProximitySensor() throws Exception {
        showLock();
        SharedPreferencesUtil.putBoolean(AppConstants.autoScreenBrightState, true);
        SharedPreferencesUtil.putBoolean(AppConstants.pocketMode, true);
        SharedPreferencesUtil.putString("AutoScreenBrightTimeStart", "0:0");
        SharedPreferencesUtil.putString("AutoScreenBrightTimeStop", "23:59");
        app.sendBroadcast(new Intent(LockerMessageView.NeedOpenScreenBright));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowPowerManager.getLatestWakeLock());
        assertFalse(shadowOf(app.getSystemService(SensorManager.class)).getListeners().isEmpty());
    }

    @Test
    public void appsPickedInNotificationSettingsReachTheLockAndWakeIt() throws Exception {
        // Registers three launcher apps with the package manager so that the settings screen lists
        // them for picking.
        for (String name : new String[]{"Chat", "Mail", "Other"}) {
            ResolveInfo ri = new ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = "com." + name.toLowerCase();
            ri.activityInfo.name = ri.activityInfo.packageName + ".Main";
            ri.activityInfo.applicationInfo = new ApplicationInfo();
            ri.activityInfo.applicationInfo.packageName = ri.activityInfo.packageName;
            ri.nonLocalizedLabel = name;
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                    new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), ri);
        }
        showLock();
        NotificationSetActivity set = Robolectric.buildActivity(NotificationSetActivity.class).setup().get();
        SortAppsCustomizeView list = set.findViewById(R.id.foto_sort_customize_pane_content);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows whose item is a List hold app bubbles. In each bubble the second child is the
            // label, and only Chat and Mail are clicked.
            if (list.getAdapter().getItem(i) instanceof List) {
                ViewGroup row = (ViewGroup) list.getAdapter().getView(i, null, list);
                for (int c = 0; c < row.getChildCount(); c++) {
                    View bubble = row.getChildAt(c);
                    if (bubble instanceof ViewGroup && Arrays.asList("Chat", "Mail").contains(
                            ((TextView) ((ViewGroup) bubble).getChildAt(1)).getText().toString())) {
                        bubble.performClick();
                    }
                }
            }
        }
        set.findViewById(R.id.switch_wake_screen).performClick();
        SharedPreferencesUtil.putString("AutoScreenBrightTimeStart", "0:0"); // the whole day, so the clock can't decide
        SharedPreferencesUtil.putString("AutoScreenBrightTimeStop", "24:0");

        // The listener service's active notifications are set through its shadow and then posted
        // by hand, one per package, with ids 0 to 2.
        LockerNoticeService svc = Robolectric.buildService(LockerNoticeService.class).create().get();
        ShadowNotificationListenerService shadow = Shadow.extract(svc);
        String[] pkgs = {"com.other", "com.chat", "com.mail"};
        for (int i = 0; i < pkgs.length; i++) {
            shadow.addActiveNotification(pkgs[i], i, new Notification.Builder(app, "c")
                    .setSmallIcon(R.drawable.icon_locker).setContentTitle(pkgs[i]).build());
        }
        // Index 0 is com.other, which was not picked, so nothing wakes the screen.
        svc.onNotificationPosted(svc.getActiveNotifications()[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("not picked: no wake", ShadowPowerManager.getLatestWakeLock());
        // Index 2 is com.mail, yet the list that follows also holds com.chat, which was never
        // posted by hand. So the list is rebuilt from all active notifications of picked apps,
        // with com.mail ahead of com.chat and com.other left out.
        svc.onNotificationPosted(svc.getActiveNotifications()[2]);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("both picks, not the other app", Arrays.asList("com.mail", "com.chat"), Arrays.asList(
                NotificationMonitorUtils.currentNotifications.get(0).getPackageName(),
                NotificationMonitorUtils.currentNotifications.get(1).getPackageName()));
        assertNotNull("woken", ShadowPowerManager.getLatestWakeLock());
        assertEquals(1, shadowOf(ShadowPowerManager.getLatestWakeLock()).getTimesHeld());
    }
}
