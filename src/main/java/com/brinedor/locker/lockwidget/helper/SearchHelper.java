/*
 * Backs the lock-screen search box through a singleton that holds a Gson instance. Query history
 * is a JSON list of up to ten strings in private shared preferences. Loading and adding run on an
 * io worker through RxJava and deliver the resulting list to the caller's subscriber on the main
 * thread, while clearing writes directly. The class also checks connectivity, builds the search
 * URL with the query as the p parameter, reads p back out of a result query string, and logs taps
 * on trending terms.
 */
package com.brinedor.locker.lockwidget.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.brinedor.locker.analytics.Analytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yahoo.search.android.trending.view.TrendingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Search support of the lock-screen search box: the stored query history, the search URL and
 * reading the term back out of a result URL.
 */
public class SearchHelper {

    private static final String PREFS_NAME = "lock_screen_search";
    private static final String KEY_HISTORY = "search_history";
    private static final int MAX_HISTORY = 10;
    /**
     * The search endpoint can be overridden by a JVM system property; otherwise the default URL is
     * used.
     */
    private static final String SEARCH_URL = System.getProperty("yahoo.search.url", "https://search.yahoo.com/search");

    private static volatile SearchHelper instance;

    private final Gson gson = new Gson();

    private SearchHelper() {
    }

    /**
     * Double-checked locking: the volatile field lets threads see a fully built instance without
     * taking the lock after the first call.
     */
    public static SearchHelper getInstance() {
        if (instance == null) {
            synchronized (SearchHelper.class) {
                if (instance == null) {
                    instance = new SearchHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Search and trending need a network connection.
     */
    public boolean isSearchEnabled(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only a connected active network counts; a network that is still connecting, or no
        // network at all, gives false.
        return info != null && info.isConnected();
    }

    /**
     * Reads the stored history on a worker thread and delivers it to the subscriber on the main
     * thread.
     */
    public void loadSearchHistory(final Context context, Subscriber<List<String>> subscriber) {
        Observable.fromCallable(() -> readHistory(context))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Moves the term to the front of the history (at most 10 entries), stores it and delivers the
     * new list.
     */
    public void addSearchHistory(final Context context, final String term, List<String> current,
                                 Subscriber<List<String>> subscriber) {
        // The caller's list is copied on the calling thread, so the worker edits its own copy.
        // With a null list, the stored history is read instead.
        final List<String> base = current != null ? new ArrayList<>(current) : null;
        Observable.fromCallable(() -> {
            List<String> history = base != null ? base : readHistory(context);
            if (!TextUtils.isEmpty(term)) {
                String value = term.trim();
                // Example: with history [a, b, c], the term " b " is trimmed to b, removed and
                // reinserted first, giving [b, a, c]. When an eleventh entry would result, the
                // last one is dropped.
                history.remove(value);
                history.add(0, value);
                while (history.size() > MAX_HISTORY) {
                    history.remove(history.size() - 1);
                }
                // History is written only when the term is non-empty; an empty term just delivers
                // the list unchanged.
                writeHistory(context, history);
            }
            return history;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void clearSearchHistory(Context context) {
        if (context != null) {
            prefs(context).edit().remove(KEY_HISTORY).apply();
        }
    }

    public String getSearchUrl(Context context, String query, String typeTag) {
        // The builder percent-encodes the query, and the type parameter is added only for a
        // non-empty tag.
        Uri.Builder builder = Uri.parse(SEARCH_URL).buildUpon();
        builder.appendQueryParameter("p", query == null ? "" : query);
        if (!TextUtils.isEmpty(typeTag)) {
            builder.appendQueryParameter("type", typeTag);
        }
        return builder.build().toString();
    }

    /**
     * Returns the still-encoded value of the "p" parameter of a query string, or null.
     */
    public String getSearchTerm(String urlQuery) {
        if (TextUtils.isEmpty(urlQuery)) {
            return null;
        }
        // The first pair whose key is exactly p wins, and pairs with no '=' or an empty key are
        // skipped. For example, q=x&p=cat%20food gives cat%20food, left undecoded.
        for (String pair : urlQuery.split("&")) {
            int idx = pair.indexOf('=');
            if (idx > 0 && "p".equals(pair.substring(0, idx))) {
                return pair.substring(idx + 1);
            }
        }
        return null;
    }

    public void onTrendingTermClicked(TrendingView trendingView, String term) {
        HashMap<String, String> params = new HashMap<>();
        // A null term is logged as an empty string, so the event always carries a term parameter.
        params.put("term", term == null ? "" : term);
        Analytics.logEvent("NEWPIP_WIDGET_PAGE_TRENDING_CLICK", params);
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private List<String> readHistory(Context context) {
        List<String> list = null;
        if (context != null) {
            try {
                String json = prefs(context).getString(KEY_HISTORY, null);
                if (!TextUtils.isEmpty(json)) {
                    list = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
                    }.getType());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // No context, no stored value or unreadable JSON all yield an empty mutable list, so
        // callers can add to it.
        return list != null ? list : new ArrayList<String>();
    }

    private void writeHistory(Context context, List<String> history) {
        if (context != null) {
            prefs(context).edit().putString(KEY_HISTORY, gson.toJson(history)).apply();
        }
    }
}
