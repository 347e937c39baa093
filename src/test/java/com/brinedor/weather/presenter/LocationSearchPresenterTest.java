/*
 * A Robolectric test drives the location search presenter through a dynamic proxy of its view. The
 * proxy records each view method's latest arguments by name and returns the app context when
 * asked. The test checks that attaching lists the saved city, that a partial query finds Tokyo
 * without an error, and that a nonsense query ends in an error. The await helper polls the
 * recorded calls.
 */
package com.brinedor.weather.presenter;

import android.os.Looper;

import com.brinedor.locker.LockerApplication;
import com.brinedor.weather.api.WeatherRepository;
import com.brinedor.weather.api.model.WeatherPager;
import com.brinedor.weather.api.model.WeatherSearchResult;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.view.EditLocationView;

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
public class LocationSearchPresenterTest {

    /**
     * Maps method name to the arguments of its latest call; repeated calls overwrite, and
     * no-argument calls store null.
     */
    private final Map<String, Object[]> calls = new HashMap<>();

    /**
     * Polls up to 300 times at 100 ms, about 30 seconds; the failure message lists the methods
     * called so far.
     */
    private void await(String call) throws InterruptedException {
        for (int i = 0; i < 300 && !calls.containsKey(call); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(calls.keySet() + " lacks " + call, calls.containsKey(call));
    }

    @Test
    public void showsSavedCitiesAndSearchResultsOrAnError() throws Exception {
        WeatherRepository repo = LockerApplication.getInstance().getAppComponent().getWeatherRepository();
        WeatherPager lima = new WeatherPager();
        lima.setCity("Lima");
        repo.addPager(lima);
        EditLocationView view = (EditLocationView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{EditLocationView.class}, (p, m, a) -> {
                    calls.put(m.getName(), a);
                    // Every other method returns null, which suits void methods; a view method
                    // returning a primitive would throw NullPointerException on unboxing.
                    return m.getName().equals("context") ? LockerApplication.getAppContext() : null;
                });
        LocationSearchPresenter presenter = new LocationSearchPresenter(repo, RxBus.getInstance());
        presenter.attachView(view);
        // Read with no waiting, so showPagers must be called synchronously inside attachView.
        assertEquals("Lima", ((List<WeatherPager>) calls.get("showPagers")[0]).get(0).getCity());

        presenter.search("");
        // The empty query runs first; only the later "Toky" result is checked.
        presenter.search("Toky");
        await("showSearchResult");
        WeatherSearchResult result = (WeatherSearchResult) calls.get("showSearchResult")[0];
        assertEquals("Tokyo", result.getList().get(0).getCity());
        assertFalse(calls.containsKey("showError"));

        presenter.search("Qqqxz");
        // A query matching no city must reach showError; await fails the test if it never arrives.
        await("showError");
    }
}
