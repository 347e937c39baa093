/*
 * Drives the PIN and pattern setup screens through their UI and checks what ends up in shared
 * preferences. The helpers `open`, `tap` and `draw` build the activity and feed it input. `enc`
 * computes the expected stored value so it can be compared with the saved one. Each test enters a
 * value, then a mismatching confirmation that must store nothing, then a matching one. The
 * matching confirmation must store the encrypted value and the mode number, 1 for PIN and 2 for
 * pattern.
 */
package com.brinedor.locker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.brinedor.locker.LockerKeyStore;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.CipherUtils;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.views.lockpatterns.LockNumberButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Setting the lock PIN or pattern (entered twice), stored encrypted with PASSWORD_KEY. */
@RunWith(RobolectricTestRunner.class)
public class PasswordDetailActivityTest {

    /**
     * Seeds the theme id before the activity is built, so the screen starts with that theme
     * already set. `mode` is the "PasswordMode" extra; the tests pass 1 for PIN and 2 for pattern.
     * "ValidatePassword" false opens the screen to set a value rather than to check one.
     */
    static Activity open(int mode) {
        SharedPreferencesUtil.putInt(AppConstants.currentThemeId, 122);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PasswordDetailActivity.class)
                .putExtra("PasswordMode", mode).putExtra("ValidatePassword", false);
        return Robolectric.buildActivity(PasswordDetailActivity.class, i).setup().get();
    }

    /**
     * Newlines are stripped from the cipher output because the saved string is compared without
     * them. Any line breaks in the encoded text would otherwise make equal values fail
     * `assertEquals`.
     */
    static String enc(String plain) {
        return CipherUtils.encrypt(LockerKeyStore.getKey("PASSWORD_KEY"), plain).replace("\n", "");
    }

    /**
     * Does a depth-first walk from `v` and appends every `LockNumberButton` it finds to `out`. It
     * returns the same list so a call can start from an empty one.
     */
    static List<View> buttons(View v, List<View> out) {
        if (v instanceof LockNumberButton) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) buttons(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    /**
     * For each character, every button whose `getValue()` equals that digit is clicked, in the
     * order the digits appear. If no button matches a character, that character is skipped
     * silently. The main looper then advances 500 ms so delayed handling of the entry, such as a
     * check after the last digit, runs before the caller asserts.
     */
    static void tap(Activity a, String digits) {
        List<View> all = buttons(a.getWindow().getDecorView(), new ArrayList<>());
        for (char d : digits.toCharArray()) {
            for (View b : all) {
                if (String.valueOf(d).equals(((LockNumberButton) b).getValue())) b.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void pinEnteredTwiceIsStoredEncrypted() {
        Activity a = open(1);
        tap(a, "1234");
        // The mismatching confirmation must not replace the first entry. The third tap of "1234"
        // is accepted as the confirmation, so the first entry survives the mismatch.
        tap(a, "1235");
        assertEquals("mismatch stores nothing", "", SharedPreferencesUtil.getString2(AppConstants.currentPassword, ""));
        assertFalse(a.isFinishing());
        tap(a, "1234");
        assertEquals(enc("1234"), SharedPreferencesUtil.getString2(AppConstants.currentPassword, ""));
        assertEquals(1, SharedPreferencesUtil.getInt2(AppConstants.currentPasswordMode, 0));
        assertTrue(a.isFinishing());
        // Besides the stored value and mode, a successful setup returns RESULT_OK and broadcasts
        // `noticePasswordStyleUseAction`.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(b -> AppConstants.noticePasswordStyleUseAction.equals(b.getAction())));
    }

    @Test
    public void patternDrawnTwiceIsStoredEncrypted() {
        Activity a = open(2);
        View grid = a.findViewById(R.id.lockSettingView);
        // Without a layout the grid has zero size, so no touch point could hit a cell. With 300 by
        // 300 each cell of a 3 by 3 grid is 100 px wide.
        grid.layout(0, 0, 300, 300);
        draw(grid, 50, 50, 150, 50, 250, 50); // 3 cells: too short
        // The four points fall in the top row's three cells and then the middle row's right cell.
        // That is cells 0, 1, 2 and 5, which is why the expected stored value is "0125".
        draw(grid, 50, 50, 150, 50, 250, 50, 250, 150);
        // One valid drawing is only the first entry. Nothing is saved until the same pattern is
        // drawn a second time.
        assertEquals("", SharedPreferencesUtil.getString2(AppConstants.currentPassword, ""));
        draw(grid, 50, 50, 150, 50, 250, 50, 250, 150);
        assertEquals(enc("0125"), SharedPreferencesUtil.getString2(AppConstants.currentPassword, ""));
        assertEquals(2, SharedPreferencesUtil.getInt2(AppConstants.currentPasswordMode, 0));
    }

    /**
     * Takes x,y pairs and needs at least one pair. The first pair is ACTION_DOWN, every later pair
     * is an ACTION_MOVE, and ACTION_UP repeats the last pair. All events share one timestamp, and
     * touches go straight to `onTouchEvent` without window dispatch.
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
