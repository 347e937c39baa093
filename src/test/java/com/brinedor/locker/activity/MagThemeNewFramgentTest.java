/*
 * Tests the combined theme fragment hosted in a bare FragmentActivity. The online tab fills its
 * grid from the theme store: 8 store themes, one of which, 103, is already bundled locally.
 * Selecting the second tab switches the same grid to the user's themes from CallThemeManager.
 */
package com.brinedor.locker.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.brinedor.locker.R;
import com.brinedor.locker.theme.CallThemeManager;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Combined theme tabs: online tab lists store themes not held locally; local tab lists the user's themes. */
@RunWith(RobolectricTestRunner.class)
public class MagThemeNewFramgentTest {

    @Test
    public void onlineThenLocalTab() throws Exception {
        WeatherSettings.setAdClosed(true); // ads closed: the ad paths have their own tests
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MagThemeNewFramgent f = MagThemeNewFramgent.getNewFragement(a);
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView grid = f.getView().findViewById(R.id.recycler_view);
        // Waits up to 300 rounds of 100 ms, about 30 seconds, for the store load to fill the grid,
        // idling the main looper each time so posted results are delivered.
        for (int i = 0; i < 300 && (grid.getAdapter() == null || grid.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("8 store themes less the bundled 103", 7, grid.getAdapter().getItemCount());
        TabLayout tabs = f.getView().findViewById(R.id.tabLayout);
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        // Tab index 1 is the local tab. The same RecyclerView shows the local list, so the count
        // must equal getMyThemes().size().
        assertEquals(CallThemeManager.getInstance().getMyThemes().size(), grid.getAdapter().getItemCount());
    }
}
