/*
 * Sets the second system theme as current, opens the daily wallpaper view in an activity, and
 * waits for it to load its content and ad tile. It then previews the left pick and applies it. It
 * expects the theme's cached wallpaper file to be written, the replace and close callbacks to
 * fire, and the ad tile to start the web redirect screen. The listener counts the callbacks in two
 * fields that the polling loops read.
 */
package com.brinedor.locker.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brinedor.locker.R;
import com.brinedor.locker.activity.TWebRedirectViewActivity;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.locker.theme.views.model.ThemeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DailyWallpaperViewTest {

    /**
     * Callback counters. Each starts at zero because JUnit creates a new instance for each test.
     */
    private int replaced, closed;

    @Test
    public void twoDailyPicksApplyAsThemeWallpaperAndAdTileRedirects() throws Exception {
        ThemeInfo theme = CallThemeManager.getInstance().getSystemThemes().get(1);
        SharedPreferencesUtil.putInt(AppConstants.currentThemeId, theme.themeId);
        SharedPreferencesUtil.putInt(AppConstants.currentThemeType, theme.themeType);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DailyWallpaperView v = new DailyWallpaperView(host);
        host.setContentView(v);
        v.setWallpaperListener(new DailyWallpaperView.WallpaperListener() {
            public void onWallpaperClose() { closed++; }
            public void onReplaceWallpaper() { replaced++; }
            public void onAdClick() { }
        });
        View ad = v.findViewById(R.id.ad_left);
        // Polls up to 100 times, 50 ms apart (about 5 s), until both the content and the ad tile
        // are visible. Sleeping gives real background work time to finish, and idling delivers
        // what that work posts to the main thread.
        for (int i = 0; i < 100 && (v.findViewById(R.id.fra_content).getVisibility() != View.VISIBLE || ad.getVisibility() != View.VISIBLE); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The saved pick list is expected to hold four ';'-separated entries.
        assertEquals(4, SharedPreferencesUtil.getString2(AppConstants.saveDailyWallpaperPicUrls, "").split(";").length);

        File target = new File(ThemeFiles.getCache().getDirectory(), "wallpaper.jpg");
        // The file is removed first, so the length check below proves that this apply wrote it.
        target.delete();
        v.findViewById(R.id.wallpaper_left).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.img_preview).getVisibility());
        v.findViewById(R.id.but_use).performClick();
        for (int i = 0; i < 100 && replaced == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(target.length() > 0);
        // The close callback is expected only after a further second of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, closed);

        assertEquals(View.VISIBLE, ad.getVisibility());
        ad.performClick();
        Intent redirect = shadowOf(host).getNextStartedActivity();
        assertEquals(TWebRedirectViewActivity.class.getName(), redirect.getComponent().getClassName());
        assertNotNull(redirect.getStringExtra("webUriString"));
    }
}
