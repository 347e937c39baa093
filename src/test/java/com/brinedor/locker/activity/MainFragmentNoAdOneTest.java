/*
 * Tests the home page tiles of the ad-free and ad-carrying main fragments, all four added to one
 * bare FragmentActivity. Each tile opens its screen after a short delay. Every tap is therefore
 * followed by a 200 ms idle of the main looper before the started activity is read from the host's
 * shadow.
 */
package com.brinedor.locker.activity;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.brinedor.locker.R;
import com.brinedor.locker.applock.InitApplockPasswordActivity;
import com.brinedor.locker.wallpaper.WallpaperActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentNoAdOneTest {

    /**
     * Clicks a tile in the given page, runs the delayed work and returns the class name of the
     * activity the host started. It throws a NullPointerException if nothing was started.
     */
    private String tap(FragmentActivity host, Fragment page, int tile) {
        page.getView().findViewById(tile).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tilesOpenTheirScreens() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment one = MainFragmentNoAdOne.getNewFragement(host);
        Fragment two = MainFragmentNoAdTwo.getNewFragement(host);
        Fragment adOne = MainFragmentOne.getNewFragement(host);
        Fragment adTwo = MainFragmentTwo.getNewFragement(host);
        // All four pages share android.R.id.content. Views are found through each fragment's own
        // view, so the same tile id in two pages does not clash.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, one)
                .add(android.R.id.content, two).add(android.R.id.content, adOne).add(android.R.id.content, adTwo).commitNow();

        assertEquals(ThemesNewActivity.class.getName(), tap(host, one, R.id.lin_click_theme));
        assertEquals(WallpaperActivity.class.getName(), tap(host, one, R.id.lin_click_wallpaper));
        assertEquals(InitApplockPasswordActivity.class.getName(), tap(host, one, R.id.lin_click_recomend));
        assertEquals(WeatherActivity.class.getName(), tap(host, one, R.id.lin_click_weather));
        assertEquals(SetUpActivity.class.getName(), tap(host, two, R.id.lin_click_setting));
        assertEquals(NotificationSetActivity.class.getName(), tap(host, two, R.id.lin_click_inform));
        assertEquals(ThemesNewActivity.class.getName(), tap(host, adOne, R.id.lin_click_theme));
        assertEquals(SetUpActivity.class.getName(), tap(host, adTwo, R.id.lin_click_setting));

        // A tile tapped just before its page is removed opens nothing once the delay has passed.
        one.getView().findViewById(R.id.lin_click_theme).performClick();
        // The page is removed before the 200 ms delay runs, and a null next activity means the
        // pending launch was dropped.
        host.getSupportFragmentManager().beginTransaction().remove(one).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
