/*
 * Describes one load for a scenario: a type code that decides how NewsLoader serves it, plus
 * count, offset, cache flag and related-news parameters. Fields are protected so the request
 * builders in this package set them directly. After a successful server load, NewsLoader writes
 * the returned upack back into the request.
 */
package com.cmcm.newssdk.onews.loader;

import com.cmcm.newssdk.onews.model.ONewsScenario;

/**
 * What to load for a scenario: the stored list, a first page, a refresh, the next page, the
 * related news of one news, or details.
 */
public class LoadRequest {

    /**
     * NewsLoader.load treats TYPE_CACHE and TYPE_RELATED specially and sends every other code,
     * TYPE_DETAIL included, to the paged server load.
     */
    public static final int TYPE_CACHE = 0;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_REFRESH = 2;
    public static final int TYPE_LOAD_MORE = 3;
    public static final int TYPE_RELATED = 4;
    public static final int TYPE_DETAIL = 5;

    protected final ONewsScenario scenario;
    protected int type;
    /**
     * Defaults to 20 news; RelatedRequest sets 3 and RequestBuilder copies its own count.
     */
    protected int count = 20;
    protected int offset = 0;
    protected boolean saveToCache = false;
    protected String upack = "";
    protected String contentId;
    protected byte category;

    public LoadRequest(ONewsScenario scenario, int type) {
        this.scenario = scenario;
        this.type = type;
    }

    public ONewsScenario getScenario() {
        return scenario;
    }

    public int getType() {
        return type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isSaveToCache() {
        return saveToCache;
    }

    public String getUpack() {
        return upack;
    }

    public void setUpack(String upack) {
        // Null is stored as the empty string, so getUpack never returns null.
        this.upack = upack == null ? "" : upack;
    }

    public String getContentId() {
        return contentId;
    }

    public byte getCategory() {
        return category;
    }
}
