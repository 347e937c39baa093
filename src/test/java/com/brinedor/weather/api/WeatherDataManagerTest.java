/*
 * Checks that the weather data manager requests weather for the repository's current city, posts
 * loaded weather and hourly data on the RxBus, and throttles requests with a stored timestamp.
 * Tokyo is added as a page and made current before the manager is built. The bus subscription is
 * made before the first request, so no posted message is missed.
 */
package com.brinedor.weather.api;

import android.os.Looper;

import com.brinedor.locker.LockerApplication;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.base.format.PrefStore;
import com.brinedor.weather.base.message.Message2;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherDataManagerTest {

    @Test
    public void loadsTheSavedCityAndPostsItsWeatherThrottledByTime() throws Exception {
        LockerApplication app = LockerApplication.getInstance();
        WeatherRepository repo = app.getAppComponent().getWeatherRepository();
        WeatherPager tokyo = new WeatherPager();
        tokyo.setCity("Tokyo");
        tokyo.setLat(35.6895f, 139.6917f);
        repo.addPager(tokyo);
        repo.setCurrentPager(tokyo);
        WeatherSettings.setLocationMode(1);

        List<Message2> posted = new ArrayList<>();
        Subscription s = RxBus.getInstance().toObservable(Message2.class).subscribe(posted::add);
        WeatherDataManager manager = new WeatherDataManager(app, repo, RxBus.getInstance());
        // The first call writes a request time under LAST_REQUEST_KEY before any result arrives; a
        // stamp above zero shows the call went through.
        manager.requestIfExpired(60_000L);
        long stamp = PrefStore.getLong(app, WeatherDataManager.LAST_REQUEST_KEY, 0L);
        assertTrue(stamp > 0);
        WeatherModel weather = null;
        // Polls up to 300 times at 100 ms. Each round scans a copy of the posted list, since the
        // subscriber may add to it during the scan. The last weather-loaded payload found is kept.
        for (int i = 0; i < 300 && weather == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            for (Message2 m : new ArrayList<>(posted)) {
                if (m.code == Message2.EVENT_CODE_WEATHER_LOADED) {
                    weather = (WeatherModel) m.payload;
                }
            }
        }
        // Unsubscribing stops later messages from being added to the list.
        s.unsubscribe();
        assertEquals("Tokyo", weather.getCity());
        assertTrue(posted.toString(), containsCode(posted, Message2.EVENT_CODE_HOURS_LOADED));

        // a second request inside the limit loads nothing and keeps the stamp
        Thread.sleep(5);
        manager.requestIfExpired(60_000L);
        assertEquals(stamp, PrefStore.getLong(app, WeatherDataManager.LAST_REQUEST_KEY, 0L));
    }

    /**
     * True if any message in the list carries the given code; an empty list gives false.
     */
    private static boolean containsCode(List<Message2> list, int code) {
        for (Message2 m : list) {
            if (m.code == code) {
                return true;
            }
        }
        return false;
    }
}
