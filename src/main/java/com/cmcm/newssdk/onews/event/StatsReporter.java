package com.cmcm.newssdk.onews.event;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.report.ReportClient;
import com.cmcm.newssdk.onews.util.Logger;

/**
 * Usage statistics of lists and detail pages (refreshes, load errors, shares...).
 */
public class StatsReporter {

    private static volatile boolean loadingVisible = false;
    private static volatile long loadingSince = 0;

    public static void reportNewsLoaded(ONews news) {
        if (news != null) {
            ReportClient.send("stat_loaded", ReportClient.params("contentid", news.contentid()));
        }
    }

    /**
     * The detail spinner was shown or hidden; the time it was up is reported on hide.
     */
    public static void setLoadingVisible(boolean visible) {
        if (visible && !loadingVisible) {
            loadingSince = System.currentTimeMillis();
        } else if (!visible && loadingVisible && loadingSince > 0) {
            long waited = System.currentTimeMillis() - loadingSince;
            ReportClient.send("stat_loading", ReportClient.params("ms", String.valueOf(waited)));
            loadingSince = 0;
        }
        loadingVisible = visible;
    }

    public static void reportLoadError() {
        ReportClient.send("stat_load_error", null);
    }

    public static void reportBottomReached() {
        ReportClient.send("stat_bottom", null);
    }

    public static void reportShare(int type) {
        ReportClient.send("stat_share", ReportClient.params("type", String.valueOf(type)));
    }

    /**
     * count: number of new news, 0 nothing new, -1 failure, -100 automatic refresh.
     */
    public static void reportRefresh(int count, byte category) {
        if (Logger.DEBUG) {
            Logger.debug("StatsReporter", "refresh " + count + " category " + category);
        }
        ReportClient.send("stat_refresh", ReportClient.params("count", String.valueOf(count), "category", String.valueOf(category)));
    }

    /**
     * result: -1 failure, 0 no more news.
     */
    public static void reportLoadMore(int result) {
        ReportClient.send("stat_loadmore", ReportClient.params("result", String.valueOf(result)));
    }
}
