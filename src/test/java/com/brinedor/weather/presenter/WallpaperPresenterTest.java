/*
 * A Robolectric test drives the wallpaper presenter through a recording proxy view. Attaching must
 * load the categories. Loading the first category must give a page of 20 with more available.
 * Loading more must give another page whose first picture differs. Each step waits for its named
 * view call before reading its arguments.
 */
package com.brinedor.weather.presenter;

import android.os.Looper;

import com.brinedor.locker.LockerApplication;
import com.brinedor.weather.api.model.WallpaperCateList;
import com.brinedor.weather.api.model.WallpaperModelList;
import com.brinedor.weather.base.message.RxBus;
import com.brinedor.weather.view.WallpaperView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperPresenterTest {

    /**
     * Maps method name to the arguments of its latest call; repeated calls overwrite.
     */
    private final Map<String, Object[]> calls = new HashMap<>();

    /**
     * Polls up to 300 times at 100 ms, about 30 seconds; the failure message lists the methods
     * seen so far.
     */
    private void await(String call) throws InterruptedException {
        for (int i = 0; i < 300 && !calls.containsKey(call); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(calls.keySet() + " lacks " + call, calls.containsKey(call));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void loadsCategoriesThenPagesOfACategory() throws Exception {
        WallpaperView view = (WallpaperView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WallpaperView.class}, (p, m, a) -> {
                    calls.put(m.getName(), a);
                    return m.getName().equals("context") ? LockerApplication.getAppContext() : null;
                });
        WallpaperPresenter presenter = new WallpaperPresenter(
                LockerApplication.getInstance().getAppComponent().getWeatherRepository(), RxBus.getInstance());
        presenter.attachView(view);
        // Categories load on attach alone, with no explicit request.
        await("onLoadWallpaperCates");
        List<WallpaperCateList.WallpaperCateModel> cates = (List<WallpaperCateList.WallpaperCateModel>) calls.get("onLoadWallpaperCates")[0];
        assertFalse(cates.isEmpty());

        int cate = cates.get(0).getId();
        presenter.loadWallpaperList(cate);
        await("onLoadWallpaperList");
        // The int is boxed and compared with equals, so the view's first argument must be an
        // Integer with the same id.
        assertEquals(cate, calls.get("onLoadWallpaperList")[0]);
        List<WallpaperModelList.WallpaperModel> page1 = (List<WallpaperModelList.WallpaperModel>) calls.get("onLoadWallpaperList")[1];
        assertEquals(20, page1.size());
        // After a first page of exactly 20 items, the presenter must report that more pages exist.
        assertTrue(presenter.isHasMore());

        // Takes no category, so it relies on the presenter keeping the category and page from the
        // previous loadWallpaperList call.
        presenter.loadMoreWallpapers();
        await("onLoadMoreWallpaperList");
        assertTrue(calls.containsKey("onLoadMore"));
        List<WallpaperModelList.WallpaperModel> page2 = (List<WallpaperModelList.WallpaperModel>) calls.get("onLoadMoreWallpaperList")[1];
        assertFalse(page2.isEmpty());
        // Differing first picture URLs show that the second page is not a repeat of the first.
        assertNotEquals(page1.get(0).getPicUrl(), page2.get(0).getPicUrl());
    }
}
