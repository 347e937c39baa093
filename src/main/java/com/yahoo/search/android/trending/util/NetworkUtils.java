/*
 * Helpers for the trending views: a connectivity check, dp-to-pixel conversion and detection of
 * sponsored terms.
 */
package com.yahoo.search.android.trending.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;

import com.yahoo.search.android.trending.model.TrendingTerm;

public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports false when there is no context, no connectivity service or no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Scales by the display density and rounds: 16 dp at density 2.0 gives 32 px, and 15 dp at 1.5
     * gives 22.5, rounded to 23.
     */
    public static int dpToPx(int dp, Context context) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Sponsored terms are marked "commercial" (or "ad") by the service.
     */
    public static boolean isCommercial(TrendingTerm term) {
        if (term == null) {
            return false;
        }
        // type is never null on a TrendingTerm, and the match ignores case, so Commercial or AD
        // also count.
        String type = term.getType();
        return "commercial".equalsIgnoreCase(type) || "ad".equalsIgnoreCase(type);
    }
}
