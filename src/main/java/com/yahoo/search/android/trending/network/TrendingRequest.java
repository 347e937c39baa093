/*
 * Builds the trending request address from the view settings, the device locale and the package
 * name, then fetches it and parses the body. It reports one outcome to the listener. run makes the
 * network call on whichever thread executes it, and the listener is called on that same thread, so
 * any UI work in the listener has to be moved to the main thread.
 */
package com.yahoo.search.android.trending.network;

import android.content.Context;

import com.yahoo.search.android.trending.Constants;
import com.yahoo.search.android.trending.model.TrendingResponse;
import com.yahoo.search.android.trending.settings.TrendingViewSettings;

import org.json.JSONException;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Fetches the trending terms for the settings and reports to the listener (on the executor's
 * thread): network failures as NETWORK_ERROR, bad answers as JSON_ERROR.
 */
public class TrendingRequest implements Runnable {

    private final TrendingViewSettings settings;
    private final Context context;
    private final TrendingResultListener listener;

    public TrendingRequest(TrendingViewSettings settings, Context context, TrendingResultListener listener) {
        this.settings = settings;
        this.context = context;
        this.listener = listener;
    }

    /**
     * settings must be non-null and getCountry must not return null, because both are dereferenced
     * here.
     */
    Map<String, String> params() {
        Map<String, String> p = new LinkedHashMap<String, String>();
        p.put("appid", settings.getQuery());
        p.put("category", settings.getCategory() != null ? settings.getCategory().getValue() : "");
        String country = settings.getCountry();
        // An empty configured country falls back to the device locale's country, for example US.
        p.put("country", country.isEmpty() ? Locale.getDefault().getCountry() : country);
        // lang is the full locale string, such as en_US, not only the language.
        p.put("lang", Locale.getDefault().toString());
        p.put("count", String.valueOf(settings.getNumTerms()));
        p.put("typetag", settings.getTypeTag());
        // Empty values here, such as the package when there is no context, are dropped by
        // buildUrl.
        p.put("pkg", context != null ? context.getPackageName() : "");
        return p;
    }

    @Override
    public void run() {
        String body;
        try {
            // Network failures and non-200 statuses both arrive as IOException and are reported as
            // NETWORK_ERROR.
            body = HttpHelper.get(HttpHelper.buildUrl("v1/trending", params()));
        } catch (IOException e) {
            listener.onError(Constants.ErrorCode.NETWORK_ERROR, e.getMessage());
            return;
        }
        TrendingResponse response;
        try {
            // A body with no terms array under either key reports JSON_ERROR; an empty array is a
            // successful response with no terms.
            response = TrendingResponse.parse(body);
        } catch (JSONException e) {
            listener.onError(Constants.ErrorCode.JSON_ERROR, e.getMessage());
            return;
        }
        listener.onResponse(response);
    }
}
