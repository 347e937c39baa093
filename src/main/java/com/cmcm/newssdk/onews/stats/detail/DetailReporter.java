/*
 * Sends detail-page reports through ReportClient: the news that was opened, the related news shown
 * and clicked under one page, and whether the NR slot was enabled and shown. Lists of news are
 * reduced to comma-joined content ids before sending.
 */
package com.cmcm.newssdk.onews.stats.detail;

import android.text.TextUtils;

import com.cmcm.newssdk.onews.model.ONews;
import com.cmcm.newssdk.onews.model.ONewsScenario;
import com.cmcm.newssdk.onews.report.ReportClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reports of the detail page: which related news were shown and clicked, and the NR slot.
 */
public class DetailReporter {

    public static void recordDetailNews(String upack, ONews news) {
        if (news == null) {
            return;
        }
        ReportClient.send("detail", ReportClient.params("upack", upack, "contentid", news.contentid(), "cpack", news.cpack()));
    }

    public static void reportPageInfo(ONewsScenario scenario, List<ONews> shown, List<ONews> clicked, String upack, String contentId) {
        // Nothing is sent when neither list has an entry; otherwise an empty or null list is sent
        // as an empty string.
        if ((shown == null || shown.isEmpty()) && (clicked == null || clicked.isEmpty())) {
            return;
        }
        Map<String, String> p = ReportClient.params(
                "scenario", scenario != null ? scenario.getStringValue() : "",
                "upack", upack,
                "contentid", contentId,
                "show", ids(shown),
                "click", ids(clicked));
        ReportClient.send("related", p);
    }

    public static void reportNrShown(ONewsScenario scenario, String enabled, String shown, String type) {
        ReportClient.send("nr", ReportClient.params(
                "scenario", scenario != null ? scenario.getStringValue() : "",
                "enabled", enabled, "shown", shown, "type", type));
    }

    /**
     * Joins content ids in list order and skips null entries. For example, news a and b give
     * "a,b", and an empty or null list gives "".
     */
    private static String ids(List<ONews> list) {
        List<String> ids = new ArrayList<String>();
        if (list != null) {
            for (ONews n : list) {
                if (n != null) {
                    ids.add(n.contentid());
                }
            }
        }
        return TextUtils.join(",", ids);
    }
}
