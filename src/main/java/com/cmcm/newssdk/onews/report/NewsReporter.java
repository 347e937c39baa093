/*
 * Batches the content ids of news shown in a list and sends them as one "show" report through
 * ReportClient, while each click goes out at once as a "click" report. Shown ids are gathered only
 * between start() and stop(). They are kept in a set, so a news seen twice is reported once. The
 * batch is flushed when twenty ids pile up, on stop(), or on reportShown.
 */
package com.cmcm.newssdk.onews.report;

import android.text.TextUtils;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects which news of a list were shown and clicked and reports them in batches.
 */
public class NewsReporter {

    private ONewsScenario scenario;
    /**
     * Keeps insertion order, so the joined ids follow the order in which the news were first
     * shown.
     */
    private final Set<String> shown = new LinkedHashSet<String>();
    private boolean started = false;

    public NewsReporter(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    public void setScenario(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        flush();
        started = false;
    }

    public synchronized void onShown(ONews news) {
        if (started && news != null && !TextUtils.isEmpty(news.contentid())) {
            shown.add(news.contentid());
            // With twenty distinct ids collected, the batch is sent right away; a repeated id does
            // not grow the set.
            if (shown.size() >= 20) {
                flush();
            }
        }
    }

    public void onClick(ONews news) {
        if (news == null) {
            return;
        }
        ReportClient.send("click", ReportClient.params(
                "scenario", scenario != null ? scenario.getStringValue() : "",
                "contentid", news.contentid(),
                "cpack", news.cpack()));
    }

    public synchronized void reportShown(List<String> contentIds) {
        if (contentIds != null) {
            shown.addAll(contentIds);
        }
        flush();
    }

    public synchronized void flush() {
        if (shown.isEmpty()) {
            return;
        }
        // The ids are copied and the set is cleared before sending, so ids added after this point
        // go into the next batch.
        List<String> ids = new ArrayList<String>(shown);
        shown.clear();
        ReportClient.send("show", ReportClient.params(
                "scenario", scenario != null ? scenario.getStringValue() : "",
                "contentid", TextUtils.join(",", ids)));
    }
}
