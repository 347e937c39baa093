/*
 * Runs SDK work that is not tied to a screen. Read marks are queued on one shared background
 * thread, night-mode changes are posted as events on the caller's thread, and detail reads are
 * sent as "detail_read" reports.
 */
package com.cmcm.newssdk.service;

import android.content.Context;

import com.cmcm.newssdk.event.NightModeChangedEvent;
import com.cmcm.newssdk.onews.event.EventBus;
import com.cmcm.newssdk.onews.event.NewsReadEvent;
import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.report.ReportClient;
import com.cmcm.newssdk.onews.storage.NewsStorage;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work of the SDK that is not tied to a screen: read marks, theme changes and the
 * detail report.
 */
public class LocalServiceSdk {

    /**
     * A single thread runs read marks one at a time in the order they were submitted.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void markNewsRead(Context context, final String contentId, ONewsScenario scenario) {
        // Returns at once. The store write happens before the NewsReadEvent, so listeners already
        // find the news marked read.
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                NewsStorage.getInstance().markRead(contentId);
                EventBus.getInstance().post(new NewsReadEvent(contentId));
            }
        });
    }

    public static void setDefineMode(boolean enabled) {
        // Posted on the calling thread; the flag goes into NightModeChangedEvent.
        EventBus.getInstance().post(new NightModeChangedEvent(enabled));
    }

    public static void reportDetail(Context context, ONews news, ONewsScenario scenario, int from, int readPercent,
                                    String upack, int shareStatus, int stayTime, String relatedContentId,
                                    String relatedUpack) {
        // A null news sends nothing; a null scenario is sent as an empty value.
        if (news == null) {
            return;
        }
        // Arguments alternate key, value, so each report key sits right before its value.
        Map<String, String> p = ReportClient.params(
                "contentid", news.contentid(),
                "cpack", news.cpack(),
                "scenario", scenario != null ? scenario.getStringValue() : "",
                "from", String.valueOf(from),
                "percent", String.valueOf(readPercent),
                "upack", upack,
                "share", String.valueOf(shareStatus),
                "dur", String.valueOf(stayTime),
                "refer", relatedContentId,
                "refer_upack", relatedUpack);
        ReportClient.send("detail_read", p);
    }
}
