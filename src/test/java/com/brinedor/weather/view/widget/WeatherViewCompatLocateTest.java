package com.brinedor.weather.view.widget;

import android.app.Activity;
import android.location.Location;
import android.os.Looper;

import com.brinedor.locker.LockerApplication;
import com.brinedor.locker.R;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** In a class of its own: the app keeps its saved cities for the JVM, and this case starts with none. */
@RunWith(RobolectricTestRunner.class)
public class WeatherViewCompatLocateTest {

    @Test
    public void cityChosenAfterALocateFailureHidesTheLocateError() throws Exception {
        WeatherSettings.setAdClosed(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        WeatherViewCompat view = new WeatherViewCompat(host);
        host.setContentView(view);
        view.refreshWeatherData(false, true); // no city saved and no fix: the locate error shows
        for (int i = 0; i < 300 && !view.findViewById(R.id.locate_error).isShown(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(view.findViewById(R.id.locate_error).isShown());

        Location l = new Location("gps");
        l.setLatitude(48.8534);
        l.setLongitude(2.3488);
        LockerApplication.getInstance().getAppComponent().getWeatherApi().addPager(new WeatherPager(l));
        view.refreshWeatherData(false, true); // the weather page is shown again after the city was chosen
        for (int i = 0; i < 300 && !WeatherViewCompatTest.broadcastSent(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        assertTrue(view.findViewById(R.id.recyclerview).isShown());
        assertFalse(view.findViewById(R.id.locate_error).isShown());
    }
}
