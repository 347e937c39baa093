/*
 * Each method builds a parameter map with base, adds its own fields and sends it through
 * ReportClient under a fixed event name. base fills contentid, cpack and scenario, using an empty
 * string for any missing news or scenario. Click and exposure reports always send the scenario
 * empty. The push, related and new-related variants add pushid, refer and upack as passed.
 */
package com.cmcm.newssdk.onews.data.report;

import android.content.Context;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.report.ReportClient;

import java.util.Map;

/**
 * Reports of the detail page: share and read time, by where the page was opened from (list,
 * push, related news).
 */
public class ReportHelper {

    private static Map<String, String> base(ONews news, ONewsScenario scenario) {
        return ReportClient.params(
                "contentid", news != null ? news.contentid() : "",
                "cpack", news != null ? news.cpack() : "",
                "scenario", scenario != null ? scenario.getStringValue() : "");
    }

    public static void reportClick(Context context, int type, ONews news) {
        Map<String, String> p = base(news, null);
        // Type is sent as a decimal string.
        p.put("type", String.valueOf(type));
        ReportClient.send("nr_click", p);
    }

    public static void reportExposure(Context context, int type, ONews news) {
        Map<String, String> p = base(news, null);
        p.put("type", String.valueOf(type));
        ReportClient.send("nr_show", p);
    }

    public static void reportShare(ONews news, ONewsScenario scenario) {
        ReportClient.send("share", base(news, scenario));
    }

    public static void reportPushShare(ONews news, ONewsScenario scenario, String pushId) {
        Map<String, String> p = base(news, scenario);
        p.put("pushid", pushId);
        ReportClient.send("push_share", p);
    }

    public static void reportRelatedShare(ONews news, ONewsScenario scenario, String relatedContentId, String relatedUpack) {
        Map<String, String> p = base(news, scenario);
        p.put("refer", relatedContentId);
        p.put("upack", relatedUpack);
        ReportClient.send("related_share", p);
    }

    public static void reportNewRelatedShare(ONews news, ONewsScenario scenario, String relatedContentId) {
        Map<String, String> p = base(news, scenario);
        p.put("refer", relatedContentId);
        ReportClient.send("new_related_share", p);
    }

    public static void reportRead(ONews news, ONewsScenario scenario, int duration) {
        Map<String, String> p = base(news, scenario);
        // Duration is sent as a decimal string in whatever unit the caller uses.
        p.put("dur", String.valueOf(duration));
        ReportClient.send("read", p);
    }

    public static void reportPushRead(ONews news, int duration, String pushId) {
        Map<String, String> p = base(news, null);
        p.put("dur", String.valueOf(duration));
        p.put("pushid", pushId);
        ReportClient.send("push_read", p);
    }

    public static void reportRelatedRead(ONews news, ONewsScenario scenario, int duration, String relatedContentId, String relatedUpack) {
        Map<String, String> p = base(news, scenario);
        p.put("dur", String.valueOf(duration));
        p.put("refer", relatedContentId);
        p.put("upack", relatedUpack);
        ReportClient.send("related_read", p);
    }

    public static void reportNewRelatedRead(ONews news, ONewsScenario scenario, int duration, String relatedContentId) {
        Map<String, String> p = base(news, scenario);
        p.put("dur", String.valueOf(duration));
        p.put("refer", relatedContentId);
        ReportClient.send("new_related_read", p);
    }

    public static void reportFeedback(ONews news, ONewsScenario scenario, String reason) {
        Map<String, String> p = base(news, scenario);
        p.put("reason", reason);
        ReportClient.send("feedback", p);
    }
}
