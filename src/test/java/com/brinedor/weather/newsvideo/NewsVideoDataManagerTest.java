/*
 * A Robolectric test loads news videos through the data manager and waits for its callbacks. The
 * first load must yield three parsed videos, which are also saved in settings and held in the
 * manager's cache. A second request for a later page must return different videos without
 * overwriting the saved data. Each callback appends its list to a box that the await helper polls.
 */
package com.brinedor.weather.newsvideo;

import android.os.Looper;

import com.brinedor.weather.apiv2.model.WeatherVideoModel;
import com.brinedor.weather.settings.WeatherSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsVideoDataManagerTest {

    /**
     * Polls up to 300 times at 100 ms, about 30 seconds, idling the main looper so callbacks
     * posted there run; if nothing arrived, box.get(0) throws IndexOutOfBoundsException and fails
     * the test.
     */
    private static List<WeatherVideoModel> await(List<List<WeatherVideoModel>> box) throws Exception {
        for (int i = 0; i < 300 && box.isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return box.get(0);
    }

    @Test
    public void threeVideosForTheCountryAreParsedCachedAndPaged() throws Exception {
        NewsVideoDataManager manager = new NewsVideoDataManager(RuntimeEnvironment.getApplication());
        // Lists serve as boxes because the anonymous callbacks can only capture effectively final
        // locals, yet must hand a result back.
        List<List<WeatherVideoModel>> first = new ArrayList<>(), next = new ArrayList<>();
        NewsVideoDataManager.DataCallBack into = new NewsVideoDataManager.DataCallBack() {
            public void onLoad(List<WeatherVideoModel> list) { first.add(list); }
            public void onError(String message) { fail(message); }
        };
        manager.getData(into);
        List<WeatherVideoModel> videos = await(first);
        assertEquals(3, videos.size());
        assertEquals("How cold fronts bring sudden showers", videos.get(0).getTitle());
        assertEquals("1:34", videos.get(0).getDuration());
        // Only the URL suffix is checked, so the host part of the video URL can change without
        // breaking the test.
        assertTrue(videos.get(0).getVideo_url().endsWith("/media/v1.mp4"));
        assertTrue(WeatherSettings.getNewsVideoData().contains("v1.mp4"));
        assertEquals(3, manager.getCache().size());

        manager.getDataForPage(3, 3, new NewsVideoDataManager.DataCallBack() {
            public void onLoad(List<WeatherVideoModel> list) { next.add(list); }
            public void onError(String message) { fail(message); }
        });
        List<WeatherVideoModel> more = await(next);
        assertFalse(more.isEmpty());
        assertNotEquals(videos.get(0).getTitle(), more.get(0).getTitle());
        // The settings still hold the first load's data, so a page request must not replace what
        // getData stored.
        assertTrue(WeatherSettings.getNewsVideoData().contains("v1.mp4")); // pages are not cached
    }
}
