/*
 * Serves one LoadRequest on the calling thread and blocks until it is done. load dispatches by
 * type. The cache type reads the store and judges staleness, and the related type asks the server
 * without touching the store. Every other type fetches a page, drops news already stored and, when
 * asked, writes the new news to the store. loadDetail tries the store for all requested bodies
 * first and falls back to one server call that updates the store. Every successful server path
 * writes the returned upack back into the request.
 */
package com.cmcm.newssdk.onews.loader;

import android.os.SystemClock;

import com.cmcm.newssdk.onews.model.NewsResult;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.storage.NewsStorage;
import com.cmcm.newssdk.onews.transport.NewsTransport;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs one request against the store or the server. Blocking.
 */
public class NewsLoader {

    /**
     * A stored list older than this is refreshed from the server.
     */
    static final long CACHE_TTL = 300 * 1000L;

    /**
     * The request must not be null, since its type is read at once.
     */
    public static LoadResult load(LoadRequest request) {
        long start = SystemClock.elapsedRealtime();
        LoadResult result;
        switch (request.getType()) {
            case LoadRequest.TYPE_CACHE:
                result = loadCache(request);
                break;
            case LoadRequest.TYPE_RELATED:
                result = loadRelated(request);
                break;
            // TYPE_FIRST, TYPE_REFRESH, TYPE_LOAD_MORE and any other code, TYPE_DETAIL among them,
            // take the paged server path.
            default:
                result = loadPage(request);
                break;
        }
        // elapsedRealtime is not affected by wall-clock changes; the time is set on every result,
        // failed ones included.
        result.elapsedTime = SystemClock.elapsedRealtime() - start;
        return result;
    }

    private static CachedLoadResult loadCache(LoadRequest request) {
        CachedLoadResult r = new CachedLoadResult(request);
        NewsStorage storage = NewsStorage.getInstance();
        // The request count limits how many stored news are read.
        r.newsList.addAll(storage.queryNews(request.getScenario(), request.getCount()));
        long last = storage.getLastUpdate(request.getScenario());
        // Example: a last update 6 minutes ago is 360000 ms, above the 300000 ms limit, so
        // needsRefresh is true. An empty store needs a refresh whatever its age.
        r.needsRefresh = r.newsList.isEmpty() || System.currentTimeMillis() - last > CACHE_TTL;
        r.hasNewData = !r.newsList.isEmpty();
        return r;
    }

    private static NetworkLoadResult loadPage(LoadRequest request) {
        NetworkLoadResult r = new NetworkLoadResult(request);
        String mode;
        // Types other than refresh and load-more, TYPE_FIRST among them, are sent as mode first.
        switch (request.getType()) {
            case LoadRequest.TYPE_REFRESH:
                mode = "refresh";
                break;
            case LoadRequest.TYPE_LOAD_MORE:
                mode = "more";
                break;
            default:
                mode = "first";
                break;
        }
        // The offset is the start sequence set through RequestBuilder.setLoadMore, or 0 when that
        // was not used.
        NewsResult res = NewsTransport.getInstance().getNewsList(request.getScenario(), mode, request.getCount(), request.getOffset());
        // On failure nothing is stored and newsList stays empty, so hasNewData stays false.
        if (res == null || !res.isSuccess()) {
            r.failed = true;
            return r;
        }
        // This changes the caller's request object, so the same request carries the latest upack
        // afterwards.
        request.setUpack(res.getUpack());
        r.channelInfo = res.getHeader().getChannelInfo();
        NewsStorage storage = NewsStorage.getInstance();
        // The header is saved before the news are filtered, so it is stored even when every news
        // turns out to be a duplicate and no news are written.
        storage.saveHeader(request.getScenario(), res.getHeader());
        List<ONews> list = res.getNewsList();
        // A first page replaces the stored list, so it keeps every news; refresh and load-more
        // pages are checked against the content ids already stored.
        if (request.getType() != LoadRequest.TYPE_FIRST) {
            // Drop news the list already holds.
            Set<String> known = new HashSet<String>();
            // The stored news returned for count 0 make up the set of known content ids.
            for (ONews n : storage.queryNews(request.getScenario(), 0)) {
                known.add(n.contentid());
            }
            // Example: stored ids a and b with a server list of b, c and d leave c then d in the
            // result, in server order.
            for (ONews n : list) {
                if (!known.contains(n.contentid())) {
                    r.newsList.add(n);
                }
            }
        } else {
            r.newsList.addAll(list);
        }
        // noMore looks at the unfiltered server list, so a load-more page made only of duplicates
        // is not taken as the end.
        r.noMore = request.getType() == LoadRequest.TYPE_LOAD_MORE && list.isEmpty();
        r.hasNewData = !r.newsList.isEmpty();
        // Nothing is written when saveToCache is off or when filtering left no news.
        if (request.isSaveToCache() && r.hasNewData) {
            // Refreshed news go before the stored list and load-more news after it; a first page,
            // or any other type, replaces the list.
            switch (request.getType()) {
                case LoadRequest.TYPE_REFRESH:
                    storage.prependNews(request.getScenario(), r.newsList);
                    break;
                case LoadRequest.TYPE_LOAD_MORE:
                    storage.appendNews(request.getScenario(), r.newsList);
                    break;
                default:
                    storage.replaceNews(request.getScenario(), r.newsList);
                    break;
            }
        }
        return r;
    }

    private static NetworkLoadResult loadRelated(LoadRequest request) {
        NetworkLoadResult r = new NetworkLoadResult(request);
        // Related news are neither filtered against the store nor saved to it.
        NewsResult res = NewsTransport.getInstance().getRelatedNews(request.getScenario(), request.getContentId(),
                request.getCategory(), request.getCount());
        if (res == null || !res.isSuccess()) {
            r.failed = true;
            return r;
        }
        request.setUpack(res.getUpack());
        r.channelInfo = res.getHeader().getChannelInfo();
        r.newsList.addAll(res.getNewsList());
        r.hasNewData = !r.newsList.isEmpty();
        return r;
    }

    /**
     * Details come from the store when the body was loaded before, else from the server (and
     * are then stored).
     */
    public static LoadTaskResult loadDetail(DetailRequest request) {
        // The result lists news in content id order when every body is stored, and in server order
        // after a fetch.
        LoadResult r = new LoadResult(request);
        NewsStorage storage = NewsStorage.getInstance();
        boolean allCached = true;
        // The first id with no stored news or an empty body stops the scan, and then the whole set
        // is fetched again.
        for (String cid : request.getContentIds()) {
            ONews n = storage.findNews(cid);
            if (n == null || n.body().length() == 0) {
                allCached = false;
                break;
            }
            r.newsList.add(n);
        }
        // With no content ids the list is empty, so the request still goes to the server.
        if (allCached && !r.newsList.isEmpty()) {
            // A store hit leaves hasNewData false and channelInfo null.
            return new LoadTaskResult(r, false);
        }
        // News found in the store before the scan stopped are dropped, so the server answer alone
        // fills the list.
        r.newsList.clear();
        NewsResult res = NewsTransport.getInstance().getDetails(request.getScenario(), request.getContentIds(),
                request.isReportEnabled());
        if (res == null || !res.isSuccess()) {
            // The network-error flag is set and the returned result has an empty list.
            return new LoadTaskResult(r, true);
        }
        request.setUpack(res.getUpack());
        r.channelInfo = res.getHeader().getChannelInfo();
        for (ONews n : res.getNewsList()) {
            // Each fetched news overwrites its stored copy before it is returned.
            storage.updateNews(n);
            r.newsList.add(n);
        }
        r.hasNewData = !r.newsList.isEmpty();
        return new LoadTaskResult(r, false);
    }
}
