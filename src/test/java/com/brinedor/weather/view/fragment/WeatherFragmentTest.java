/*
 * Runs the weather screen against a simulated GPS fix, with location permission granted and ads
 * closed, and waits for real loading by polling. The first case moves the fix to Paris and
 * triggers the refresh listener as a pull would. It expects the city text to change and the
 * spinner to stop. The second case puts the hourly and daily cards into their error state and
 * scrolls each retry button into view. It clicks the button and waits for it to go away, ending
 * with at least five daily rows.
 */
package com.brinedor.weather.view.fragment;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.activity.WeatherActivity;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherFragmentTest {

    /**
     * Enables the GPS provider before simulating the fix, stamped with the current time; calling
     * it again with new coordinates models the device moving.
     */
    private static void locate(double lat, double lng) {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(l);
    }

    /**
     * Polls up to 100 times. Each pass sleeps 100 ms of real time for background work and advances
     * the main looper clock by 200 ms, so it gives up after about 10 s real and 20 s of looper
     * time. The final assert fails the test if the condition never held.
     */
    private static void await(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(done.getAsBoolean());
    }

    private static WeatherFragment open() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WeatherSettings.setAdClosed(true); // ads closed: the ad paths have their own tests
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locate(51.5085, -0.1257);
        // Started with the intent for the from-main-activity action, as a launch from the main
        // screen would.
        WeatherActivity a = Robolectric.buildActivity(WeatherActivity.class,
                WeatherActivity.getIntent(app, WeatherActivity.ACTION_FROM_MainActivity)).setup().get();
        // Waits until the temperature view exists and the location text is non-empty, taken as the
        // first load being done.
        await(() -> a.findViewById(R.id.tv_temp) != null && ((TextView) a.findViewById(R.id.tv_location)).length() > 0);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof WeatherFragment) return (WeatherFragment) f;
        }
        // Reached only when the activity holds no WeatherFragment at all.
        throw new AssertionError("no city page");
    }

    @Test
    public void pullToRefreshLoadsFreshWeatherAndEndsTheRefresh() throws Exception {
        WeatherFragment f = open();
        TextView city = f.getActivity().findViewById(R.id.tv_location);
        assertEquals("London", city.getText().toString());
        locate(48.8534, 2.3488); // the device has moved to Paris
        // The listener field is private, so reflection reads it to run the refresh without
        // simulating a swipe.
        java.lang.reflect.Field l = SwipeRefreshLayout.class.getDeclaredField("mListener");
        l.setAccessible(true);
        f.swipeRefreshLayout.setRefreshing(true); // what the pull gesture does before calling the listener
        ((SwipeRefreshLayout.OnRefreshListener) l.get(f.swipeRefreshLayout)).onRefresh();
        // Both must hold at once: the new city shown and refreshing cleared.
        await(() -> "Paris".equals(city.getText().toString()) && !f.swipeRefreshLayout.isRefreshing());
    }

    @Test
    public void retryButtonsReloadTheirCards() throws Exception {
        WeatherFragment f = open();
        f.renderHoursWeather(null); // as after an hourly or daily part that failed to load
        f.showUnableHoursWeatherError();
        f.renderDailyWeather(null);
        f.showUnableDailyWeatherError();
        for (int id : new int[]{R.id.btn_hours_refresh, R.id.btn_daily_refresh}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // lets the card's change animation end
            // RecyclerView only lays out rows near the viewport, so positions 0 to 8 are scrolled
            // to in turn until the card with this retry button exists.
            for (int i = 0; i < 9 && f.getView().findViewById(id) == null; i++) {
                f.recyclerView.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View retry = f.getView().findViewById(id);
            assertEquals(View.VISIBLE, retry.getVisibility());
            retry.performClick();
            await(() -> f.getView().findViewById(id).getVisibility() == View.GONE);
        }
        // At least five rows shows the daily card reloaded with data after its retry.
        assertTrue(((android.view.ViewGroup) f.getView().findViewById(R.id.daily_recycler_view)).getChildCount() >= 5);
    }
}
