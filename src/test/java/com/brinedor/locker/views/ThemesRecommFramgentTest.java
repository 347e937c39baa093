/*
 * Launches the home activity, finds the recommend fragment among its fragments, and polls with
 * real sleeps until the grid adapter has items. It then measures and lays out the grid by hand and
 * clicks the first tile, which should start a view intent whose data ends with a store id.
 */
package com.brinedor.locker.views;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brinedor.locker.R;
import com.brinedor.locker.activity.MainNewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home Recommend tab lists the recommended apps from the theme CDN; a market:// tile opens the store. */
@RunWith(RobolectricTestRunner.class)
public class ThemesRecommFramgentTest {

    @Test
    public void listsRecommendedAppsAndOpensTheMarket() throws Exception {
        MainNewActivity a = Robolectric.buildActivity(MainNewActivity.class).setup().get();
        ThemesRecommFramgent f = null;
        // The last matching fragment wins. If none is present, f stays null and the next line
        // throws.
        for (Fragment x : a.getSupportFragmentManager().getFragments())
            if (x instanceof ThemesRecommFramgent) f = (ThemesRecommFramgent) x;
        RecyclerView grid = f.getView().findViewById(R.id.recycler_view);
        // Runs at most 300 rounds of 100 ms sleep, about 30 s, and stops as soon as any item has
        // arrived.
        for (int i = 0; i < 300 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(5, grid.getAdapter().getItemCount());
        // The grid has no window size here, so it is measured and laid out at 1080 by 1920 by
        // hand, which lets getChildAt(0) return a bound tile.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Drains the intents started during setup, so the next read sees only the tile's intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { }
        grid.getChildAt(0).findViewById(R.id.img_thumb).performClick();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertTrue(market.getDataString(), market.getDataString().endsWith("id=com.example.weatherplus"));
    }
}
