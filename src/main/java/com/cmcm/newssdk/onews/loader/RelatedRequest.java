/*
 * Builds related-news requests for one scenario. Each request asks for three news related to a
 * given content id and category, keeps offset 0 and writes nothing to the store.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.ONewsScenario;

public class RelatedRequest {

    private final ONewsScenario scenario;

    public RelatedRequest(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    public LoadRequest buildRequest(String contentId, byte category) {
        LoadRequest r = new LoadRequest(scenario, LoadRequest.TYPE_RELATED);
        r.contentId = contentId;
        r.category = category;
        r.count = 3;
        return r;
    }
}
