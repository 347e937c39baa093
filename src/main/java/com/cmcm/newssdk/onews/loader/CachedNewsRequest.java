package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.ONewsScenario;

/**
 * Reads the stored list of a scenario.
 */
public class CachedNewsRequest extends LoadRequest {
    public CachedNewsRequest(ONewsScenario scenario) {
        super(scenario, TYPE_CACHE);
    }
}
