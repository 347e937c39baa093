/*
 * Checks that the weather manager, given saved coordinates, fetches current, hourly and daily
 * weather, each announced by its own broadcast. A repeat current-weather request is then answered
 * from its cache. The cache is cleared first so the fetch really runs. Broadcast actions are
 * filtered by the NOTICE_ prefix so unrelated broadcasts don't count toward the three expected.
 */
package com.brinedor.locker.weather;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brinedor.locker.common.AppConstants;
import com.brinedor.locker.common.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherManagerTest {

    @Test
    public void savedCoordinatesFetchCurrentHourlyAndDailyWeatherThenServeThemFromTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtil.putString("LAT", "1.2897");
        SharedPreferencesUtil.putString("Lon", "103.8501");
        WeatherManager manager = WeatherManager.getInstance();
        manager.clearCache();
        manager.requestWeatherFromSavedLocation();
        // Polls up to 300 times at 100 ms, about 30 seconds, until three notice broadcasts have
        // arrived. containsAll then checks they are the three expected kinds; the list's text is
        // shown on failure.
        for (int i = 0; i < 300 && actions(app).size() < 3; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(actions(app).toString(), actions(app).containsAll(List.of(AppConstants.noticeWeatherRequestSuccess,
                AppConstants.noticeHourWeatherRequestSuccess, AppConstants.noticeWeekWeatherRequestSuccess)));
        WeatherModel now = manager.getCurrentWeather();
        assertNotNull(now);
        // The temperature need only fall strictly between 15 and 40; its value is printed if it
        // doesn't.
        assertTrue(String.valueOf(now.temp_c), now.temp_c > 15 && now.temp_c < 40);
        assertEquals(6, manager.getHourlyWeather().size());
        assertEquals(5, manager.getDailyWeather().size());

        // a repeat request answers at once from the 30-minute cache
        shadowOf(app).clearBroadcastIntents();
        manager.requestCurrentWeather(1.2897, 103.8501);
        // Equality with a one-element list, checked without idling the looper, shows the cached
        // answer sends only the current-weather notice and does so at once.
        assertEquals(List.of(AppConstants.noticeWeatherRequestSuccess), actions(app));
        // The space in the city name must appear encoded as a plus in the query.
        assertTrue(manager.buildSearchUrl("New York").contains("find?q=New+York&type=like"));
    }

    /**
     * Collects, in send order, the actions of recorded broadcasts that start with NOTICE_.
     * Broadcasts with no action are skipped before the prefix check.
     */
    private static List<String> actions(Application app) {
        List<String> out = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (i.getAction() != null && i.getAction().startsWith("NOTICE_")) {
                out.add(i.getAction());
            }
        }
        return out;
    }
}
