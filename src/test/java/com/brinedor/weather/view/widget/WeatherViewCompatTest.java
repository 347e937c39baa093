/*
 * Saves a Paris pager and a visit count of 2, then builds the lock-screen weather view in a plain
 * activity and refreshes it. It polls until the weather-success broadcast appears, then checks the
 * city, the list and the degree-suffixed temperature. It checks that the visit count became 3 and
 * that a shortcut prompt view was added last. Pressing that prompt must record the prompt and pin
 * the "weather_shortcut" shortcut, and the three header buttons must reach the listener.
 * broadcastSent is shared with the locate test in the same package.
 */
package com.brinedor.weather.view.widget;

import android.app.Activity;
import android.content.pm.ShortcutManager;
import android.location.Location;
import android.os.Looper;
import android.widget.TextView;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.locker.Utils.ActivityHelper;
import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;
import com.brinedor.locker.views.WeatherShortcut;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherViewCompatTest {

    /**
     * True once any broadcast recorded by the application has the weather-request-success action;
     * recorded broadcasts are kept, so once true it stays true for the rest of the test.
     */
    static boolean broadcastSent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> AppConstants.noticeWeatherRequestSuccess.equals(i.getAction()));
    }

    @Test
    public void lockPageShowsSavedCityAndOffersShortcutOnThirdVisit() throws Exception {
        WeatherSettings.setAdClosed(true); // ads closed: the ad paths have their own tests
        Location l = new Location("gps");
        l.setLatitude(48.8534);
        l.setLongitude(2.3488);
        // Adds the pager directly through the app's weather API so the view finds a saved city
        // without locating.
        LockerApplication.getInstance().getAppComponent().getWeatherApi().addPager(new WeatherPager(l));
        SharedPreferencesUtil.putInt(AppConstants.goWeatherViewNumber, 2);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherViewCompat view = new WeatherViewCompat(host);
        host.setContentView(view);
        // Each callback adds a different power of ten, so a total of 111 shows each of the three
        // ran exactly once; a missed or doubled call gives another sum.
        AtomicInteger clicks = new AtomicInteger();
        view.setClickListener(new WeatherViewCompat.OnWeatherViewCompatClickListener() {
            public void onBackClicked() { clicks.addAndGet(1); }
            public void onSettingClicked() { clicks.addAndGet(10); }
            public void onJumpToSetCityClicked() { clicks.addAndGet(100); }
        });
        view.refreshWeatherData(false, true);
        // Up to 300 passes of about 100 ms each, roughly 30 s, before the assert below decides.
        for (int i = 0; i < 300 && !broadcastSent(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(broadcastSent());
        assertEquals("Paris", ((TextView) view.findViewById(R.id.tv_location)).getText().toString());
        assertTrue(view.findViewById(R.id.recyclerview).isShown());
        assertTrue(((TextView) view.findViewById(R.id.tv_temp)).getText().toString().endsWith("°"));

        assertEquals(3, SharedPreferencesUtil.getInt2(AppConstants.goWeatherViewNumber, 0));
        // The shortcut prompt is expected as the last child added to the view.
        WeatherShortcut shortcut = (WeatherShortcut) view.getChildAt(view.getChildCount() - 1);
        shortcut.findViewById(R.id.add_weather_shortcut).performClick();
        assertTrue(SharedPreferencesUtil.getBoolean(ActivityHelper.PREF_SHORTCUT_PROMPTED, false));
        assertEquals("weather_shortcut", host.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getId());

        view.findViewById(R.id.btn_back).performClick();
        view.findViewById(R.id.btn_setting).performClick();
        view.findViewById(R.id.jump_to_set_city).performClick();
        assertEquals(111, clicks.get());
    }
}
