package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.ONewsScenario;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the full content (body, images) of news by content id.
 */
public class DetailRequest extends LoadRequest {

    private final List<String> contentIds = new ArrayList<String>();
    private boolean report = false;

    public DetailRequest(ONewsScenario scenario) {
        super(scenario, TYPE_DETAIL);
    }

    public List<String> getContentIds() {
        return contentIds;
    }

    /**
     * Asks the server to count this load (pushed news).
     */
    public void enableReport() {
        report = true;
    }

    public boolean isReportEnabled() {
        return report;
    }
}
