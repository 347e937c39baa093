/*
 * Tests the weather repository in two roles. It fetches current weather, a daily forecast and city
 * search results through its observables, and it keeps the list of city pages and the current and
 * last selected page in preferences. Repositories built with null arguments check persistence:
 * their reads can only show what earlier instances stored.
 */
package com.brinedor.weather.api;

import com.brinedor.locker.LockerApplication;
import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.api.model.WeatherSearchResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WeatherRepositoryTest {

    /**
     * Returns the repository held by the application component.
     */
    private WeatherRepository repo() {
        return LockerApplication.getInstance().getAppComponent().getWeatherRepository();
    }

    @Test
    public void fetchesWeatherForecastAndCitiesFromTheServerAndCachesThem() {
        WeatherRepository repo = repo();
        // With caching off, the first fetch goes to the server.
        CacheConfig net = new CacheConfig.CacheConfigBuilder().setUseCache(false).build();
        // toBlocking().first() waits for the observable's first emission, so each call gives a
        // synchronous result.
        WeatherModel london = repo.fetchWeather(51.5085f, -0.1257f, net).toBlocking().first();
        assertEquals("London", london.getCity());
        // the second call with the cache first answers from memory without the network
        WeatherModel cached = repo.fetchWeather(51.5085f, -0.1257f, CacheConfig.defaults()).toBlocking().first();
        assertEquals("London", cached.getCity());

        WeatherDailyModel daily = repo.fetchDailyForecast(48.8534f, 2.3488f, net).toBlocking().first();
        assertNotNull(daily);

        // A partial name is searched; the results need only include Paris among their cities.
        WeatherSearchResult found = repo.searchCity("Pari").toBlocking().first();
        List<String> names = new ArrayList<>();
        for (WeatherSearchResult.SearchCityModel m : found.getList()) {
            names.add(m.getCity());
        }
        assertTrue(names.toString(), names.contains("Paris"));
    }

    @Test
    public void keepsCityPagesCurrentAndLastSelectedCityInPrefs() {
        WeatherRepository repo = repo();
        WeatherPager paris = page("Paris", "FR", 48.85f, 2.35f);
        WeatherPager rome = page("Rome", "IT", 41.89f, 12.48f);
        repo.addPager(paris);
        repo.addPager(rome);
        // A second Paris page with other coordinates is not added, so two pages remain.
        repo.addPager(page("Paris", "FR", 0, 0));
        assertEquals(2, repo.getPagers().size());
        // the first page added becomes the last selected one
        assertEquals("Paris", repo.getLastSelectedPager().getCity());

        repo.setCurrentPager(rome);
        // Rome was made current before Paris is removed, so one page remains and Rome stays
        // current.
        repo.removePager(paris);
        // a fresh repository reads the list and current city back from prefs
        WeatherRepository again = new WeatherRepository(null, null, null);
        assertEquals(1, again.getPagers().size());
        assertEquals("Rome", again.getCurrentPager().getCity());

        // Removing the current page leaves no current page.
        again.removePager(rome);
        assertNull(again.getCurrentPager());
        assertFalse(again.getPagers().contains(rome));
    }

    @Test
    public void freshRepositoryKeepsSavedCitiesWhenAddingOne() {
        // Each add uses a new instance, so the second must load the saved Paris before adding
        // Rome. The third instance counting two confirms the first save was not overwritten.
        new WeatherRepository(null, null, null).addPager(page("Paris", "FR", 48.85f, 2.35f));
        new WeatherRepository(null, null, null).addPager(page("Rome", "IT", 41.89f, 12.48f));
        assertEquals(2, new WeatherRepository(null, null, null).getPagers().size());
    }

    /**
     * Builds a page from a city, country and coordinates.
     */
    private static WeatherPager page(String city, String country, float lat, float lon) {
        WeatherPager p = new WeatherPager();
        p.setCity(city);
        p.setCountry(country);
        p.setLat(lat, lon);
        return p;
    }
}
