/*
 * Holds the numeric error codes that the trending view passes to its listener when loading fails.
 */
package com.yahoo.search.android.trending;

public class Constants {

    public static class TrendingQueryParams {
    }

    public static class ErrorCode {
        public static final int NETWORK_ERROR = 100;
        public static final int JSON_ERROR = 200;
    }
}
