/*
 * Drives the lock screen the way the receiver does. showLock starts LockerService with
 * extra_show_lock and returns the single TLockerView window. Tests then swipe the pager, tap PIN
 * buttons or draw on the pattern grid, and check whether the window is removed. The window list
 * comes from WindowManagerGlobal by reflection, as in LockerServiceTest. The password is stored
 * encrypted with the PASSWORD_KEY key. Other tests check the slide-up game page and the news
 * panel, which opens from page 3 and closes with back.
 */
package com.brinedor.locker.theme.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.games.view.LockerGameListView;
import com.brinedor.locker.R;
import com.brinedor.locker.LockerKeyStore;
import com.brinedor.locker.Utils.CipherUtils;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.service.LockerService;
import com.brinedor.locker.views.lockpatterns.LockNumberButton;
import com.brinedor.locker.views.lockpatterns.LockPatternView;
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

/** Lock pager, swipe unlock and PIN/pattern unlock, through LockerService as the receiver starts it. */
@RunWith(RobolectricTestRunner.class)
public class TLockerViewTest {

    /**
     * Every test runs with the bundled theme 122 as the current theme.
     */
    @Before
    public void theme() {
        SharedPreferencesUtil.putInt(AppConstants.currentThemeId, 122);
    }

    @SuppressWarnings("unchecked")
    static List<View> windows() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return (List<View>) views.get(instance);
    }

    /**
     * Starts the service with the show-lock extra and idles the main looper so the window is
     * added. It fails unless exactly one window exists, and returns that window cast to
     * TLockerView.
     */
    static TLockerView showLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, LockerService.class).putExtra("extra_show_lock", true);
        Robolectric.buildService(LockerService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, windows().size());
        return (TLockerView) windows().get(0);
    }

    /**
     * Stores the password the way the lock reads it: encrypted with PASSWORD_KEY, with newlines
     * stripped so the stored text is one line. Mode 1 is used for the PIN test and mode 2 for the
     * pattern test.
     */
    static void setPassword(int mode, String plain) {
        String enc = CipherUtils.encrypt(LockerKeyStore.getKey("PASSWORD_KEY"), plain).replace("\n", "");
        SharedPreferencesUtil.putString(AppConstants.currentPassword, enc);
        SharedPreferencesUtil.putInt(AppConstants.currentPasswordMode, mode);
    }

    /**
     * For each digit it walks the whole tree again and clicks every LockNumberButton whose value
     * matches, so a digit that has two buttons is pressed twice.
     */
    static void tap(ViewGroup group, String... digits) {
        for (String d : digits) {
            for (View b : buttons(group, new java.util.ArrayList<>())) {
                if (d.equals(((LockNumberButton) b).getValue())) {
                    b.performClick();
                }
            }
        }
    }

    /**
     * Collects LockNumberButton views depth-first into out and returns that same list.
     */
    static List<View> buttons(View v, List<View> out) {
        if (v instanceof LockNumberButton) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buttons(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void swipeToPageZeroWithoutPasswordUnlocks() throws Exception {
        TLockerView lock = showLock();
        // The pager has four pages and opens on page 1; moving to page 0 is the unlock swipe when
        // no password is set.
        assertEquals(4, lock.pages.size());
        assertEquals(1, lock.viewPager.getCurrentItem());
        lock.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windows().isEmpty());
        assertFalse(LockerService.isLockShowing());
    }

    @Test
    public void slideUpModePutsGameListOnPageZero() throws Exception {
        SharedPreferencesUtil.putInt(AppConstants.unlockType, 1);
        TLockerView lock = showLock();
        assertTrue(lock.pages.get(0) instanceof LockerGameListView);
    }

    @Test
    public void pinUnlocksOnlyWithStoredPin() throws Exception {
        setPassword(1, "1234");
        TLockerView lock = showLock();
        lock.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // With a PIN set, swiping to page 0 shows the PIN page instead of unlocking, so the window
        // stays.
        assertEquals("password page stays up", 1, windows().size());
        // The wrong PIN 1235 is entered first; the one-second idle lets any delayed check finish
        // before the window count is read.
        tap(lock.numberView, "1", "2", "3", "5");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, windows().size());
        tap(lock.numberView, "1", "2", "3", "4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(windows().isEmpty());
    }

    @Test
    public void patternUnlocksOnlyWithStoredPattern() throws Exception {
        setPassword(2, "0125");
        TLockerView lock = showLock();
        LockPatternView grid = lock.patternView.findViewById(com.brinedor.locker.R.id.lockSettingView);
        // Laying out a 300 by 300 grid makes each of the 3 by 3 cells 100 px wide, with centres at
        // 50, 150 and 250. If cells are numbered 0 to 8 row by row, the stored 0125 is (50,50),
        // (150,50), (250,50) and (250,150). The first drawing also passes through cell 8 at
        // (250,250), so it does not match.
        grid.layout(0, 0, 300, 300);
        draw(grid, 50, 50, 150, 50, 250, 50, 250, 150, 250, 250);
        assertEquals(1, windows().size());
        draw(grid, 50, 50, 150, 50, 250, 50, 250, 150);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(windows().isEmpty());
    }

    @Test
    public void moreNewsShowsTheLocksNewsPanelAndBackHidesIt() throws Exception {
        WeatherSettings.setAdClosed(true); // ads closed: the ad paths have their own tests
        TLockerView lock = showLock();
        lock.viewPager.setCurrentItem(3);
        // Polls up to about 30 seconds for the more_news view, which appears on page 3 only after
        // its content loads.
        for (int i = 0; i < 300 && lock.findViewById(R.id.more_news) == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        lock.findViewById(R.id.more_news).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, lock.newsView.getVisibility());
        assertEquals("news loaded under the arrow", 1,
                ((ViewGroup) lock.newsView.findViewById(R.id.back_arrow_root)).getChildCount());
        // Back is sent as a key-up event; it must close the news panel and leave the pager on page
        // 3.
        lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, lock.newsView.getVisibility());
        assertEquals("back hides only the panel", 3, lock.viewPager.getCurrentItem());
    }

    /**
     * Sends one touch sequence to the grid: a down event at the first point, a move event for each
     * later pair, and an up event at the last point. All events carry the same timestamp.
     */
    static void draw(View grid, float... xy) {
        long t = SystemClock.uptimeMillis();
        grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        grid.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }
}
