/*
 * Builds first, refresh and load-more requests for one scenario, copying the builder's save flag,
 * count and start sequence into each one. Setters return the builder for chaining, and one builder
 * can build several requests with the same settings.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.ONewsScenario;

public class RequestBuilder {

    private final ONewsScenario scenario;
    private boolean saveToCache = false;
    private int lastSeq = 0;
    private int count = 20;

    public RequestBuilder(ONewsScenario scenario) {
        this.scenario = scenario;
    }

    public RequestBuilder setSaveToCache(boolean save) {
        this.saveToCache = save;
        return this;
    }

    /**
     * The next page starts after the news with sequence lastSeq.
     */
    public RequestBuilder setLoadMore(boolean loadMore, int lastSeq, int count) {
        // When loadMore is false the earlier lastSeq and count are kept, so the defaults 0 and 20
        // stay unless set before.
        if (loadMore) {
            this.lastSeq = lastSeq;
            this.count = count;
        }
        return this;
    }

    private LoadRequest build(int type) {
        LoadRequest r = new LoadRequest(scenario, type);
        r.saveToCache = saveToCache;
        r.count = count;
        // The start sequence travels in the offset field, which loadPage passes to the transport.
        r.offset = lastSeq;
        return r;
    }

    public LoadRequest buildFirstRequest() {
        return build(LoadRequest.TYPE_FIRST);
    }

    public LoadRequest buildRefreshRequest() {
        return build(LoadRequest.TYPE_REFRESH);
    }

    public LoadRequest buildLoadMoreRequest() {
        return build(LoadRequest.TYPE_LOAD_MORE);
    }
}
