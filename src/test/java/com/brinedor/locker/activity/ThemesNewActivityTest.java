package com.brinedor.locker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brinedor.locker.R;
import com.brinedor.locker.dialog.LockThemeDetailsDialog;
import com.brinedor.locker.theme.ThemeItemView;

import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.JsonCache;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The theme store's theme tab loads the store list once and serves it from the 600 s cache after; a cell tap opens the theme's details. */
@RunWith(RobolectricTestRunner.class)
public class ThemesNewActivityTest {

    /**
     * Reports whether any broadcast recorded on the application so far has the given action.
     */
    static boolean sent(Application app, String action) {
        boolean s = false;
        for (Intent i : shadowOf(app).getBroadcastIntents()) s |= action.equals(i.getAction());
        return s;
    }

    /**
     * Depth-first search that returns the first `ThemeItemView` at or under `v`, or null if there
     * is none.
     */
    static ThemeItemView cell(View v) {
        if (v instanceof ThemeItemView) return (ThemeItemView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ThemeItemView c = cell(((ViewGroup) v).getChildAt(i));
                if (c != null) return c;
            }
        return null;
    }

    @Test
    public void themeListIsFetchedThenCached() throws Exception {
        WeatherSettings.setAdClosed(true); // ads closed: the ad paths have their own tests
        Application app = RuntimeEnvironment.getApplication();
        ThemesNewActivity a = Robolectric.buildActivity(ThemesNewActivity.class).setup().get();
        // Polls for up to 300 rounds of 100 ms real sleep followed by a main looper idle, about 30
        // s in all. The sleep gives work off the main looper time to finish, and the idle delivers
        // what it posts back. The loop stops early once the success broadcast is seen.
        for (int i = 0; i < 300 && !sent(app, AppConstants.noticeThemeListDownloadSuccess); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(sent(app, AppConstants.noticeThemeListDownloadSuccess));
        // After a successful download the JSON is kept in `JsonCache` under the theme-list tag.
        // The second screen relies on that cache.
        assertNotNull(JsonCache.get(app).getAsJSONObject(AppConstants.acacheThemeOnlinelibJsonTag));

        // A tap on a theme cell of the list opens its details dialog
        ListView list = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof MagThemeFramgent) list = f.getView().findViewById(R.id.theme_obrora_list_view);
        // Position 1 of the adapter is used, and the first theme cell inside that row view is the
        // one tapped.
        ThemeItemView cell = cell(list.getAdapter().getView(1, null, list));
        cell.findViewById(R.id.img_thumb).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        boolean shown = false;
        // The details dialog is shown as a fragment, so the test looks for a
        // `LockThemeDetailsDialog` among the fragments after idling.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) shown |= f instanceof LockThemeDetailsDialog;
        assertTrue(shown);

        // Earlier broadcasts are cleared so the check below sees only what the second screen
        // sends.
        shadowOf(app).clearBroadcastIntents();
        Robolectric.buildActivity(ThemesNewActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // A second screen opened while the cached list is still present must not broadcast a start
        // of download.
        assertFalse("served from the cache", sent(app, AppConstants.noticeThemeListStartDownload));
    }
}
