/*
 * Checks that the weather detail view shows cached weather for a saved city, does not fetch again
 * on a refresh soon after, opens city picking from its gear icon, and drops its gift panel once
 * closed. London's coordinates and label are saved with auto location off. The saved-location
 * request is then triggered, and the test polls until the week forecast broadcast arrives. Only
 * after that is the view built, so it reads from a filled cache.
 */
package com.brinedor.locker.views;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinedor.locker.R;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.weather.WeatherManager;
import com.brinedor.locker.weather.WeatherSelectCityActivity;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherDetailViewTest {

    /**
     * Counts the broadcasts recorded by the shadow application whose action equals the given one.
     * Callers compare counts taken before and after a step, so 0 means that broadcast has not been
     * sent yet.
     */
    private static long sent(String action) {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> action.equals(i.getAction())).count();
    }

    @Test
    public void showsCachedWeatherOfSavedCityAndGearOpensCityPick() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Ads are marked closed before any view is created.
        WeatherSettings.setAdClosed(true);
        // With auto location off, the saved LAT, Lon and CurrentLocation values are what the
        // request and the location label use.
        SharedPreferencesUtil.putBoolean("AutoLocation", false);
        SharedPreferencesUtil.putString("LAT", "51.5085");
        SharedPreferencesUtil.putString("Lon", "-0.1257");
        SharedPreferencesUtil.putString("CurrentLocation", "London , GB");
        WeatherManager.getInstance().requestWeatherFromSavedLocation();
        // Polls up to 100 rounds, each idling the main looper and sleeping 100 ms, so at most
        // about 10 seconds. The week forecast broadcast ends the wait.
        for (int i = 0; i < 100 && sent(AppConstants.noticeWeekWeatherRequestSuccess) == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherDetailView view = new WeatherDetailView(host);
        // The view is attached as the activity's content before its text fields are read.
        host.setContentView(view);
        // London's 78% moves with the stand-in's 12-hour weather: 8 less when clear, 12 more when wet.
        assertTrue(java.util.List.of("70%", "78%", "90%").contains(((TextView) view.findViewById(R.id.weather_humidity)).getText().toString()));
        // Only the shape of the pressure text is fixed: one or more digits followed by " hpa".
        assertTrue(((TextView) view.findViewById(R.id.pressure)).getText().toString().matches("\\d+ hpa"));
        assertEquals("London , GB", ((TextView) view.findViewById(R.id.location)).getText().toString());

        // Counts the current-weather broadcasts so far, so the refresh below can be shown to add
        // none.
        long before = sent(AppConstants.noticeWeatherRequestSuccess);
        view.refreshWeatherData(); // within the hour: no new request
        // The sleep and the idle give any background request time to post its broadcast before the
        // count is compared.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, sent(AppConstants.noticeWeatherRequestSuccess));

        // The gear icon must start the city picker with isFromBox set to true.
        view.findViewById(R.id.img_setup).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(WeatherSelectCityActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("isFromBox", false));

        // The gift panel, once closed, leaves the page again.
        int children = view.getChildCount();
        view.findViewById(R.id.img_gift).performClick();
        ViewGroup panel = (ViewGroup) view.getChildAt(children);
        // The panel's third child is tapped to close it. Two seconds of looper time then pass, so
        // delayed removal work finishes before the count is compared.
        panel.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(children, view.getChildCount());
    }
}
