/*
 * Checks AppLockThemeManager's number and pattern theme lists and its blurred wallpaper, and
 * DailyUseCounter's per-day launch count. Both tests run under Robolectric and read results back
 * through SharedPreferencesUtil and the theme cache directory.
 */
package com.brinedor.locker.applock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import com.brinedor.locker.applock.model.AppLockNumThemeInfo;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

/** App-lock theme lists (built-ins, add/replace, persisted) and the blurred app-lock wallpaper; the daily open counter. */
@RunWith(RobolectricTestRunner.class)
public class AppLockThemeManagerTest {

    @Test
    public void themesAreKeptAndWallpaperIsBlurred() {
        AppLockThemeManager m = new AppLockThemeManager();
        assertNotNull("built-in number theme", m.findNumTheme(1));
        assertNotNull("built-in pattern theme", m.findPatternTheme(0));
        assertEquals(1001, m.createNumberTheme1001().themeId);
        assertEquals(1000, m.createPatternTheme1000().themeId);

        AppLockNumThemeInfo t = new AppLockNumThemeInfo();
        t.themeId = 100;
        t.numberInfo.tipTextColor = Color.RED;
        // addNumTheme puts the new theme at index 0 and changes the passed object itself: its
        // tipTextColor is set from RED to BLACK.
        m.addNumTheme(t);
        assertEquals(100, m.getNumThemes().get(0).themeId);
        assertEquals(Color.BLACK, t.numberInfo.tipTextColor);
        AppLockNumThemeInfo again = new AppLockNumThemeInfo();
        again.themeId = 100;
        // A second theme with the same id 100 is added, so the store must replace the first entry
        // rather than append another.
        m.addNumTheme(again);
        // A fresh manager reads the stored list, which shows that added themes are persisted and
        // not only held in memory.
        AppLockThemeManager restored = new AppLockThemeManager();
        assertEquals(100, restored.getNumThemes().get(0).themeId);
        assertEquals("replaced, not added twice", 1, restored.getNumThemes().stream().filter(x -> x.themeId == 100).count());

        assertEquals("assets://applock_theme_0/wallpaper.jpg", m.getWallpaperPath());
        // The blur runs off the calling thread with radius 10, so the main looper is idled for 2 s
        // before the cache file wallpaper_blur.jpg is checked.
        AppLockThemeManager.saveWallpaperAsync("assets://applock_theme_0/wallpaper.jpg", 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(new File(ThemeFileUtils.getCache().getDirectory(), "wallpaper_blur.jpg").exists());
        assertNotNull(AppLockThemeManager.getBlurredWallpaper());
    }

    @Test
    public void dailyCounterRestartsEachDay() {
        // The stored date is in the past and the count is 9. Two launches give 2, not 11, because
        // the stale date resets the counter before it counts, and the date is rewritten.
        SharedPreferencesUtil.putString(AppConstants.recordDate, "2000-01-01");
        SharedPreferencesUtil.putInt(AppConstants.dayOpenCount, 9);
        DailyUseCounter.getInstance().recordLaunch();
        DailyUseCounter.getInstance().recordLaunch();
        assertEquals(2, SharedPreferencesUtil.getInt2(AppConstants.dayOpenCount, 0));
        assertNotEquals("2000-01-01", SharedPreferencesUtil.getString2(AppConstants.recordDate, ""));
    }
}
