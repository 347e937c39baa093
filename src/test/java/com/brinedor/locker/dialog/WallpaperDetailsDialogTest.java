/*
 * Drives the wallpaper tab from a grid tap to an applied theme. The fragment is attached to a bare
 * activity, and the test polls until the grid has an adapter. It then taps the first tile, presses
 * the dialog's action button and polls for the success toast. Afterwards it checks the saved
 * current theme id, a non-empty cached wallpaper file, and that the dialog fragment has been
 * removed. Ad settings are fixed first so that no ad shows up during the waits.
 */
package com.brinedor.locker.dialog;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;

import com.brinedor.locker.R;
import com.brinedor.locker.activity.WallpaperVPFramgent;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.theme.ThemeFiles;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperDetailsDialogTest {

    @Test
    public void gridTileOpensDialogAndSetAppliesTheWallpaperToTheTheme() throws Exception {
        WeatherSettings.setAdClosed(true); // ads closed: the ad paths have their own tests
        // An ad config without sources: no interstitial after "Set"
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // The stored config's version is the app's own version code, so it matches this build; its
        // list of sources is empty.
        com.brinedor.adcommon.SharedPreferencesUitl.setSharedPreferencesString(app, "ad_config_str",
                "{\"version\":\"" + com.brinedor.adcommon.Utils.getVersionCode(app) + "\",\"list\":{}}");
        com.brinedor.adcommon.AdManager.instance(app).clear();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, WallpaperVPFramgent.getNewFragement(host)).commitNow();
        RecyclerView grid = null;
        // Polls for up to 48 s (480 rounds of 100 ms), running the main looper between sleeps,
        // because the grid and its adapter only appear after asynchronous loading. The loop stops
        // as soon as both exist.
        for (int i = 0; i < 480 && (grid == null || grid.getAdapter() == null); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            grid = host.findViewById(R.id.recycler_view);
        }
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WallpaperDetailsDialog dialog = (WallpaperDetailsDialog) host.getSupportFragmentManager().findFragmentByTag("wallpaper");
        assertTrue(dialog.getDialog().isShowing());

        // The expected id is read before the click, from the system theme at the gallery's
        // selected position, so the later preference check compares against the theme the dialog
        // was showing.
        int themeId = com.brinedor.locker.theme.CallThemeManager.getInstance().getSystemThemes()
                .get(dialog.eco_gallery.getSelectedItemPosition()).themeId;
        dialog.getView().findViewById(R.id.fragment_popup_down).performClick();
        String done = host.getString(R.string.successful_application_theme);
        // Waits up to 60 s; idleFor advances the looper clock by 100 ms each round, so posts
        // delayed on the main looper also run.
        for (int i = 0; i < 600 && !done.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        assertEquals(themeId, SharedPreferencesUtil.getInt2(AppConstants.currentThemeId, -1));
        assertTrue(new File(ThemeFiles.getCache().getDirectory(), "wallpaper.jpg").length() > 0);
        // A null tag lookup shows that the dialog removed itself after applying.
        assertNull(host.getSupportFragmentManager().findFragmentByTag("wallpaper"));
    }
}
