/*
 * Builds one page of the wallpaper pager adapter over three wallpapers and checks that the page
 * shows its thumbnail and reports its own wallpaper when tapped. The list is then cut to one item,
 * so the page's position no longer exists, and the same tap must report nothing. The listener
 * fails the test if a drag completion is ever reported.
 */
package com.brinedor.locker.wallpaper;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brinedor.locker.wallpaper.model.WallpaperModel;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPagerAdapterTest {

    @Test
    public void everyPageShowsItsThumbnailAndTapReportsItsWallpaperWithoutAds() {
        WeatherSettings.setAdClosed(true); // ads closed: the ad paths have their own tests
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<WallpaperModel> list = new ArrayList<>();
        for (int i = 0; i < 3; i++) list.add(new WallpaperModel("http://x/t" + i + ".png", "http://x/p" + i + ".png"));
        WallpaperPagerAdapter adapter = new WallpaperPagerAdapter(host, list);
        final List<WallpaperModel> clicked = new ArrayList<>();
        adapter.setListener(new WallpaperPagerAdapter.WallpaperClickListener() {
            public void onDragComplete() { fail(); }
            public void onWallpaperClick(WallpaperModel model) { clicked.add(model); }
        });
        ViewPager pager = new ViewPager(host);
        // Position 1 is instantiated, so a tap must report list element 1, and the drag item flag
        // stays false.
        WallPaperDragItemView page = (WallPaperDragItemView) adapter.instantiateItem(pager, 1);
        assertFalse(adapter.dragItemShown);
        assertEquals(View.VISIBLE, page.getImgBg().getVisibility());
        page.getImgBg().performClick();
        assertEquals(list.get(1), clicked.get(0));

        // Only element 0 remains, so position 1 is out of range. The tap adds nothing and the
        // clicked list stays at one entry.
        ArrayList<WallpaperModel> shorter = new ArrayList<>(list.subList(0, 1));
        adapter.setWallpapers(shorter);
        page.getImgBg().performClick();
        assertEquals(1, clicked.size());
    }
}
