/*
 * Robolectric tests for the pager list presenter, with view calls recorded by a dynamic proxy.
 * With nothing added to the repository, the list must hold a single invalid placeholder while an
 * error is shown and loading hidden. An app-update popup must then follow. With a saved city, that
 * city must come last and no error must appear. The attach helper builds the proxy view and
 * presenter and waits for loadPagers.
 */
package com.brinedor.weather.presenter;

import android.os.Looper;

import com.brinedor.locker.LockerApplication;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.view.PagerListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagerListPresenterTest {

    /**
     * Maps method name to the arguments of its latest call; no-argument calls store null.
     */
    private final Map<String, Object[]> calls = new HashMap<>();

    private PagerListPresenter attach(WeatherRepository repo) throws InterruptedException {
        PagerListView view = (PagerListView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PagerListView.class}, (p, m, a) -> {
                    // Storing before returning means every view method, including context, is
                    // recorded.
                    calls.put(m.getName(), a);
                    return m.getName().equals("context") ? LockerApplication.getAppContext() : null;
                });
        PagerListPresenter presenter = new PagerListPresenter(repo, RxBus.getInstance());
        presenter.attachView(view);
        // Waits up to 600 times 100 ms, about 60 seconds, without asserting; if loadPagers never
        // comes, the caller's calls.get returns null and indexing it throws.
        for (int i = 0; i < 600 && !calls.containsKey("loadPagers"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Test
    public void withoutAFixOrSavedCityShowsAPlaceholderAndAnErrorThenOffersTheUpdate() throws Exception {
        WeatherRepository repo = LockerApplication.getInstance().getAppComponent().getWeatherRepository();
        attach(repo);
        // The cast is unchecked because the proxy stores raw Object arguments.
        List<WeatherPager> pagers = (List<WeatherPager>) calls.get("loadPagers")[0];
        assertEquals(1, pagers.size());
        // A single pager of TYPE_INVALID stands in when there is no city to show.
        assertEquals(WeatherPager.TYPE_INVALID, pagers.get(0).getType());
        assertTrue(calls.containsKey("showError"));
        assertTrue(calls.containsKey("hideLoading"));
        // popupAppUpdate can arrive after loadPagers, so it gets its own wait of up to about 30
        // seconds.
        for (int i = 0; i < 300 && !calls.containsKey("popupAppUpdate"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(calls.containsKey("popupAppUpdate"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void savedCitiesAreListedWithoutError() throws Exception {
        WeatherRepository repo = LockerApplication.getInstance().getAppComponent().getWeatherRepository();
        WeatherPager oslo = new WeatherPager();
        oslo.setCity("Oslo");
        repo.addPager(oslo);
        attach(repo);
        List<WeatherPager> pagers = (List<WeatherPager>) calls.get("loadPagers")[0];
        // Only the last entry is checked, so pagers placed before the saved city do not break the
        // test.
        assertEquals("Oslo", pagers.get(pagers.size() - 1).getCity());
        assertFalse(calls.containsKey("showError"));
    }
}
