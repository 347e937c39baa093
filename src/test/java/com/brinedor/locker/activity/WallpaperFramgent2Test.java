/*
 * Drives the wallpaper category tab inside a bare host activity under Robolectric. It attaches the
 * fragment and waits for the grid to fill, then checks a cell tap and the error and retry path.
 * The test polls the main looper because the grid's adapter appears only after loading finishes.
 * Every later step reuses the same attached fragment, so all of them must run after that wait.
 */
package com.brinedor.locker.activity;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinedor.locker.R;
import com.brinedor.locker.dialog.WallpaperDetailsDialog;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperFramgent2Test {

    @Test
    public void categoryGridTapOpensDetailsAndRetryReloads() throws Exception {
        WeatherSettings.setAdClosed(true); // ads closed: the ad paths have their own tests
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WallpaperFramgent2 tab = WallpaperFramgent2.getNewFragement(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView grid = host.findViewById(R.id.recycler_view);
        // Polls at most 100 times at 50 ms each, about 5 s, idling the main looper each round so
        // posted results can land. It stops early once an adapter is set. On timeout the null
        // adapter makes the next asserts throw.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(grid.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, host.findViewById(R.id.progress_wheel).getVisibility());

        // Creates and binds position 0 by hand instead of waiting for layout, so the click goes
        // through the adapter's own bind code.
        RecyclerView.ViewHolder cell = grid.getAdapter().createViewHolder(grid, 0);
        grid.getAdapter().bindViewHolder(cell, 0);
        cell.itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by tag, so "wallpaper" must match the tag the tap uses when it shows
        // the dialog.
        assertTrue(host.getSupportFragmentManager().findFragmentByTag("wallpaper") instanceof WallpaperDetailsDialog);

        tab.showError("ERROR_TYPE_WALLPAPER_CATES_LOAD");
        View retry = host.findViewById(R.id.btn_refresh);
        assertEquals(View.VISIBLE, retry.getVisibility());
        // No looper idle runs between this click and the asserts, so hiding the button and showing
        // the wheel must happen synchronously in the click.
        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        assertEquals(View.VISIBLE, host.findViewById(R.id.progress_wheel).getVisibility());
    }
}
