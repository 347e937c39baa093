/*
 * Robolectric tests for the weather presenter, with view calls recorded by a dynamic proxy.
 * Refreshing a Madrid pager must show loading, then render location, hourly and daily weather and
 * hide loading, all without an error. Refreshing the invalid placeholder pager must report the
 * location error at once and never start loading. The attach helper wires the proxy view to a
 * presenter built on the app's repository.
 */
package com.brinedor.weather.presenter;

import android.os.Looper;

import com.brinedor.locker.LockerApplication;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.api.model.WeatherDailyModel;
import com.brinedor.weather.api.model.WeatherModel;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.view.WeatherView2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherPresenterTest {

    /**
     * Maps method name to the arguments of its latest call; no-argument calls store null.
     */
    private final Map<String, Object[]> calls = new HashMap<>();

    /**
     * The map is shared, so each test builds its presenter through this helper before anything is
     * recorded.
     */
    private WeatherPresenter attach() {
        WeatherView2 view = (WeatherView2) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WeatherView2.class}, (p, m, a) -> {
                    calls.put(m.getName(), a);
                    return m.getName().equals("context") ? LockerApplication.getAppContext() : null;
                });
        WeatherRepository repo = LockerApplication.getInstance().getAppComponent().getWeatherRepository();
        WeatherPresenter presenter = new WeatherPresenter(repo, RxBus.getInstance());
        presenter.attachView(view);
        return presenter;
    }

    @Test
    public void cityPageRendersCurrentHourlyAndDailyWeather() throws Exception {
        WeatherPresenter presenter = attach();
        WeatherPager madrid = new WeatherPager();
        madrid.setCity("Madrid");
        madrid.setLat(40.4165f, -3.7026f);
        presenter.setPager(madrid);
        presenter.refreshWeather(true);
        // Checked right after refreshWeather returns, so showLoading must be called synchronously.
        assertTrue(calls.containsKey("showLoading"));
        // Waits up to 480 times 100 ms, about 48 seconds, until both the daily render and
        // hideLoading have happened, since they arrive separately.
        for (int i = 0; i < 480 && !(calls.containsKey("renderDailyWeather") && calls.containsKey("hideLoading")); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The rendered model must carry the pager's city name.
        assertEquals("Madrid", ((WeatherModel) calls.get("renderLocationWeather")[0]).getCity());
        assertNotNull(calls.get("renderHoursWeather")[0]);
        assertFalse(((WeatherDailyModel) calls.get("renderDailyWeather")[0]).getWeathers().isEmpty());
        assertFalse(calls.containsKey("showError"));
    }

    @Test
    public void aPlaceholderPageOnlyShowsTheLocationError() {
        WeatherPresenter presenter = attach();
        presenter.setPager(WeatherPager.getInvaildWeatherPager());
        presenter.refreshWeather(true);
        // No polling here: the error must be reported synchronously, and loading must never start
        // for a placeholder.
        assertTrue(calls.containsKey("showUnableLocaleError"));
        assertFalse(calls.containsKey("showLoading"));
    }
}
