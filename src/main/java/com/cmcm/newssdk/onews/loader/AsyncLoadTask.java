/*
 * Runs NewsLoader requests on a shared pool of three background threads. execute calls onPreLoad
 * on the caller's thread, then runs all of its requests in order inside one pool task. Each result
 * goes to the onLoadResultInBackground hook and each exception to onLoadError, both on the pool
 * thread. loadPreviewNews reads the stored list of a scenario and falls back to a first-page
 * server load when that list is empty or stale. It then posts at most size news to the callback on
 * the main thread.
 */
package com.cmcm.newssdk.onews.loader;

import android.os.Handler;
import android.os.Looper;

import com.cmcm.newssdk.NewsSdk;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs load requests one after another on a background thread. Results are handed to
 * onLoadResultInBackground (which by default forwards to onLoadInBackground) on that thread.
 */
public class AsyncLoadTask {

    /**
     * Package-visible so that DetailLoadTask shares these three threads too; tasks from separate
     * execute calls may run at the same time, while the requests of one call never do.
     */
    static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    protected void onPreLoad() {
    }

    protected void onLoadResultInBackground(LoadRequest request, LoadResult result) {
        onLoadInBackground(request, result);
    }

    protected void onLoadInBackground(LoadRequest request, LoadResult result) {
    }

    /**
     * Called on the pool thread; the default does nothing, so errors are dropped unless a subclass
     * overrides this.
     */
    protected void onLoadError(LoadError error) {
    }

    public void execute(final LoadRequest... requests) {
        // Runs on the calling thread before any background work is queued, so a subclass can
        // prepare UI state here.
        onPreLoad();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Requests of one call run in array order on the same pool thread; null entries
                // are skipped without any callback.
                for (LoadRequest request : requests) {
                    if (request == null) {
                        continue;
                    }
                    LoadResult result;
                    try {
                        result = NewsLoader.load(request);
                    } catch (Exception e) {
                        onLoadError(new LoadError(request, e));
                        continue;
                    }
                    onLoadResultInBackground(request, result);
                }
            }
        });
    }

    /**
     * The first news of the scenario, from the store or else from the server, handed to the
     * callback on the main thread.
     */
    public static void loadPreviewNews(final ONewsScenario scenario, final int size,
                                       final NewsSdk.NewsLoaderCallback callback) {
        // With no scenario or no callback nothing is queued and the callback is never called.
        if (scenario == null || callback == null) {
            return;
        }
        // The handler is bound to the main looper, so posts made from the pool thread run on the
        // UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                List<ONews> list = new ArrayList<ONews>();
                try {
                    CachedNewsRequest cached = new CachedNewsRequest(scenario);
                    cached.setCount(size);
                    // A cache-type request makes NewsLoader.load return a CachedLoadResult, so
                    // this cast matches.
                    CachedLoadResult cr = (CachedLoadResult) NewsLoader.load(cached);
                    list.addAll(cr.getNewsList());
                    // Example: size 5 and a store holding 3 news updated a minute ago gives no
                    // server call and a callback with 3 news. An empty store, or a last update
                    // more than 5 minutes old, triggers a first-page server load.
                    if (list.isEmpty() || cr.needsRefresh()) {
                        // saveToCache makes the fetched first page replace the stored list of the
                        // scenario.
                        LoadRequest first = new RequestBuilder(scenario).setSaveToCache(true).buildFirstRequest();
                        // The server is asked for at least 20 news, or size if that is larger;
                        // only size of them reach the callback.
                        first.setCount(Math.max(size, 20));
                        LoadResult nr = NewsLoader.load(first);
                        // An empty server answer keeps the stored news, so a stale list is still
                        // shown rather than nothing.
                        if (!nr.getNewsList().isEmpty()) {
                            list.clear();
                            list.addAll(nr.getNewsList());
                        }
                    }
                } catch (Exception e) {
                    // Any exception leaves list with whatever was added before it was thrown; the
                    // callback below still runs.
                    e.printStackTrace();
                }
                // The copy detaches the preview from list. Example: size 5 and 20 loaded news
                // gives the first 5; 3 loaded gives all 3.
                final List<ONews> preview = list.size() > size ? new ArrayList<ONews>(list.subList(0, size)) : list;
                // The callback runs even after a failed load, then with whatever list was
                // gathered, which may be empty.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.generatePreviewNews(preview);
                    }
                });
            }
        });
    }
}
