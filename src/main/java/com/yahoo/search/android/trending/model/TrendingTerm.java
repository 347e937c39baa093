/*
 * Immutable trending term built from a JSON object, with every field normalized so its getters
 * never return null.
 */
package com.yahoo.search.android.trending.model;

import org.json.JSONObject;

/**
 * One trending search term: its text, the search url it opens and whether it is a sponsored
 * (commercial) term.
 */
public class TrendingTerm {

    private final String text;
    private final String url;
    private final String type;
    private final String iconUrl;

    public TrendingTerm(String text, String url, String type, String iconUrl) {
        this.text = text == null ? "" : text;
        this.url = url == null ? "" : url;
        this.type = type == null ? "" : type;
        this.iconUrl = iconUrl == null ? "" : iconUrl;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Text is read from the text key and falls back to the term key, so {"term":"rain"} gives the
     * text rain; url, type and icon default to empty when absent.
     */
    public static TrendingTerm fromJson(JSONObject o) {
        return new TrendingTerm(o.optString("text", o.optString("term", "")), o.optString("url", ""),
                o.optString("type", ""), o.optString("icon", ""));
    }
}
