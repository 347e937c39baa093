/*
 * Parses the trending answer into a list of terms and accepts the array either at the top level or
 * nested under data.
 */
package com.yahoo.search.android.trending.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Trending terms answer: {"terms":[{"text":..,"url":..,"type":..}, ...]}.
 */
public class TrendingResponse {

    private final ArrayList<TrendingTerm> terms = new ArrayList<TrendingTerm>();

    /**
     * Returns the internal list itself, so changes the caller makes show up in this response.
     */
    public List<TrendingTerm> getTerms() {
        return terms;
    }

    public static TrendingResponse parse(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        JSONArray arr = o.optJSONArray("terms");
        if (arr == null) {
            JSONObject data = o.optJSONObject("data");
            arr = data != null ? data.optJSONArray("terms") : null;
        }
        // Neither location held an array, so the answer is rejected; an empty array is accepted
        // and yields no terms.
        if (arr == null) {
            throw new JSONException("no terms");
        }
        TrendingResponse r = new TrendingResponse();
        // Entries that are not objects, and terms whose text ends up empty, are skipped:
        // [{"text":"a"},5,{"url":"x"}] yields the one term a.
        for (int i = 0; i < arr.length(); i++) {
            JSONObject t = arr.optJSONObject(i);
            if (t != null) {
                TrendingTerm term = TrendingTerm.fromJson(t);
                if (term.getText().length() > 0) {
                    r.terms.add(term);
                }
            }
        }
        return r;
    }
}
