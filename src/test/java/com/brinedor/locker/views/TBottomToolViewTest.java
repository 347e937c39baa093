/*
 * Shows the lock through LockerService and exercises its bottom toolbox: the radio and ringer
 * toggles, shortcut buttons, memory clean button, quick start row and brightness bar. A shortcut
 * is checked through the next started activity, and an empty root view list means the lock was
 * dismissed. showLock can be called again after an unlock to bring up a fresh lock window in the
 * same test.
 */
package com.brinedor.locker.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.activity.CameraActivity;
import com.brinedor.locker.activity.MainNewActivity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.quickstart.QuickStartSelectAppActivity;
import com.brinedor.locker.service.LockerService;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/** The lock's bottom toolbox: toggles and shortcuts; shortcuts unlock. */
@RunWith(RobolectricTestRunner.class)
public class TBottomToolViewTest {
    /**
     * Used for system services, intents and started-activity checks.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void theme() {
        // Runs before each test, so every lock build reads this theme.
        SharedPreferencesUtil.putInt(AppConstants.currentThemeId, 122);
    }

    /**
     * The same reflective read of root views as the other lock tests use. Index 0 is the lock, and
     * an empty list means unlocked.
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
     * Each call starts a new service command that shows the lock and returns the first root view.
     */
    View showLock() throws Exception {
        Robolectric.buildService(LockerService.class,
                new Intent(app, LockerService.class).putExtra("extra_show_lock", true)).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return windows().get(0);
    }

    /**
     * Reports the next started activity by its component class name, or by its action when the
     * intent names no component, as with the location settings intent. It throws if nothing was
     * started.
     */
    String next() {
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(app).getNextStartedActivity();
        return i.getComponent() != null ? i.getComponent().getClassName() : i.getAction();
    }

    @Test
    public void togglesSwitchRadiosAndRinger() throws Exception {
        WifiManager wifi = app.getSystemService(WifiManager.class);
        AudioManager audio = app.getSystemService(AudioManager.class);
        BluetoothAdapter bt = BluetoothAdapter.getDefaultAdapter();
        // Wifi and bluetooth start off and the ringer starts at normal, so each click's direction
        // is known.
        wifi.setWifiEnabled(false);
        bt.disable();
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        View lock = showLock();
        lock.findViewById(R.id.wifi).performClick();
        assertTrue(wifi.isWifiEnabled());
        lock.findViewById(R.id.wifi).performClick();
        assertFalse(wifi.isWifiEnabled());
        lock.findViewById(R.id.bluetooth).performClick();
        assertTrue(bt.isEnabled());
        // The sound key steps one mode per click: normal to silent, silent to vibrate, vibrate
        // back to normal.
        lock.findViewById(R.id.phonesound).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        lock.findViewById(R.id.phonesound).performClick();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        lock.findViewById(R.id.phonesound).performClick();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // The calculator key starts CameraActivity with the calcul operation extra, and the lock
        // is hidden once the looper runs.
        lock.findViewById(R.id.calculator).performClick();
        Intent calc = shadowOf(app).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), calc.getComponent().getClassName());
        assertEquals(CameraActivity.calcul, calc.getStringExtra(CameraActivity.operationType));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("lock hidden for the app", windows().isEmpty());
    }

    @Test
    public void shortcutsOpenScreensAndUnlock() throws Exception {
        showLock().findViewById(R.id.img_theme).performClick();
        assertEquals(MainNewActivity.class.getName(), next());
        assertTrue(windows().isEmpty());
        showLock().findViewById(R.id.location).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, next());
        assertTrue(windows().isEmpty());
    }

    /**
     * A depth-first search that returns the first view of the given type, counting the root
     * itself, or null if there is none. A view that is not a group just fails the loop condition.
     */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void memoryCleanWithNothingToCleanStillEndsWithItsResult() throws Exception {
        WeatherSettings.setAdClosed(true); // ads closed: the ad paths have their own tests
        View lock = showLock();
        View clean = find(lock, TBottomToolView.class).findViewById(R.id.rel_memory);
        // A click makes the button unclickable at once while the clean runs. The loop then polls
        // up to 100 rounds of 50 ms sleep, about 5 s, until it is clickable again.
        clean.performClick();
        assertFalse(clean.isClickable());
        for (int i = 0; i < 100 && !clean.isClickable(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue("button enabled again", clean.isClickable());
        assertNull("spin stopped", clean.findViewById(R.id.image_waterlevel).getAnimation());
        TextView result = find(lock, CleanMemoryTipViewForBottom.class).findViewById(R.id.txt_tip);
        assertEquals(app.getString(R.string.acceleration_best), result.getText().toString()); // shown for 10 MB freed or less
    }

    @Test
    public void quickStartLaunchesChosenAppOrAddsOne() throws Exception {
        PackageInfo pi = new PackageInfo();
        pi.packageName = "com.example.chat";
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pi.packageName;
        pi.applicationInfo.nonLocalizedLabel = "Chat";
        shadowOf(app.getPackageManager()).installPackage(pi);
        ComponentName main = new ComponentName(pi.packageName, "com.example.chat.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        // The stored list names one package that is not installed and one that is installed with a
        // launcher activity. Only the installed one is expected to get a slot.
        SharedPreferencesUtil.putString(AppConstants.quickStartApps, "com.example.gone;com.example.chat;");

        ViewGroup slots = showLock().findViewById(R.id.lin_quick_start);
        assertEquals("one app slot and the add slot", 2, slots.getChildCount());
        ((ViewGroup) slots.getChildAt(0)).getChildAt(0).performClick();
        assertEquals(main.getClassName(), next());
        assertTrue(windows().isEmpty());

        slots = showLock().findViewById(R.id.lin_quick_start);
        ((ViewGroup) slots.getChildAt(1)).getChildAt(1).performClick();
        assertEquals(QuickStartSelectAppActivity.class.getName(), next());
    }

    @Test
    public void releasingBrightnessBarUnmovedKeepsBrightness() throws Exception {
        // Brightness is preset to 150 so that any write on release would change the value read
        // back.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 150);
        TBottomToolView tool = find(showLock(), TBottomToolView.class);
        // The listener is called directly, with no progress change before it.
        tool.seekBarChangeListenerImp.onStopTrackingTouch(tool.findViewById(R.id.mySeekBar)); // a touch without drag
        assertEquals(150, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }
}
