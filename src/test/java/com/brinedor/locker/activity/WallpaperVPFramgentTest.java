/*
 * Attaches the wallpaper pager fragment to a bare activity and waits until a category page's grid
 * has an adapter. It then checks that the pager has more than one page and that the grid has three
 * columns and holds items. Finally it checks that the album button starts
 * LocalWallpaperSelectorActivity.
 */
package com.brinedor.locker.activity;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.brinedor.locker.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperVPFramgentTest {

    @Test
    public void categoryTabsFillAThreeColumnGridAndFabOpensThePicker() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        WallpaperVPFramgent tab = WallpaperVPFramgent.getNewFragement(host);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        RecyclerView grid = null;
        // Up to 480 rounds of 100 ms, about 48 s. The grid is looked up again each round because
        // recycler_view lives in a pager page that may not exist yet.
        for (int i = 0; i < 480 && (grid == null || grid.getAdapter() == null); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            grid = host.findViewById(R.id.recycler_view);
        }
        ViewPager pager = host.findViewById(R.id.viewpager);
        assertTrue(pager.getAdapter().getCount() > 1);
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertTrue(grid.getAdapter().getItemCount() > 0);

        host.findViewById(R.id.fab_ablum).performClick();
        // getNextStartedActivity removes the intent it returns, so only the first start after the
        // click is checked.
        assertEquals(LocalWallpaperSelectorActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
